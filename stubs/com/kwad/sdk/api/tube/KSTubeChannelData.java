/* Part of the Kuaishou SDK stand-in (com.kwad.sdk.api): a tube (drama series) in a request's answer. */
package com.kwad.sdk.api.tube;

public class KSTubeChannelData {
    public String authorId;
    public String authorName;
    public long tubeId;
    public String tubeName;
    public int totalEpisodeCount;
    public long playCount;
    public String coverUrl;
    public boolean isFinished;
    public int freeEpisodeCount;
    public int unlockEpisodeCount;
}

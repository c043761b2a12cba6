/*
 * Holds one tube's author, episode counts, play count and cover, each bound by fastjson to a JSON
 * key. It also offers a field-by-field copy and a toString that joins the values. Two keys differ
 * from the Java names: "isFinished" fills finished, and "kSTubeDetailParam" fills tubeDetailParam.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class TubeInfo {
    @JSONField(name = "authorId")
    public String authorId;
    @JSONField(name = "authorName")
    public String authorName;
    @JSONField(name = "tubeId")
    public long tubeId;
    @JSONField(name = "tubeName")
    public String tubeName;
    @JSONField(name = "totalEpisodeCount")
    public int totalEpisodeCount;
    @JSONField(name = "playCount")
    public long playCount;
    @JSONField(name = "coverUrl")
    public String coverUrl;
    @JSONField(name = "isFinished")
    public boolean finished;
    @JSONField(name = "freeEpisodeCount")
    public int freeEpisodeCount;
    @JSONField(name = "unlockEpisodeCount")
    public int unlockEpisodeCount;
    /**
     * Untyped holder filled from the "kSTubeDetailParam" key; copy does not carry it over.
     */
    @JSONField(name = "kSTubeDetailParam")
    public Object tubeDetailParam;

    /**
     * Builds a new instance field by field, sharing String references with the source.
     * tubeDetailParam is not copied, so the new instance has it null. A null argument throws
     * NullPointerException at the first field read.
     */
    public static TubeInfo copy(final TubeInfo tubeInfo) {
        TubeInfo copy = new TubeInfo();
        copy.authorId = tubeInfo.authorId;
        copy.authorName = tubeInfo.authorName;
        copy.tubeId = tubeInfo.tubeId;
        copy.tubeName = tubeInfo.tubeName;
        copy.totalEpisodeCount = tubeInfo.totalEpisodeCount;
        copy.playCount = tubeInfo.playCount;
        copy.coverUrl = tubeInfo.coverUrl;
        copy.finished = tubeInfo.finished;
        copy.freeEpisodeCount = tubeInfo.freeEpisodeCount;
        copy.unlockEpisodeCount = tubeInfo.unlockEpisodeCount;
        return copy;
    }

    @Override
    public String toString() {
        // Alternates StringDecoder.decode results with field values, closing string fields with a
        // quote. Unlike DramaInfo, it includes the untyped tubeDetailParam, which appears through
        // its own toString or as "null" when unset.
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + authorId + "'" +
            StringDecoder.decode(new byte[]{}, new byte[]{}) + authorName + "'" +
            StringDecoder.decode(new byte[]{}, new byte[]{}) + tubeId +
            StringDecoder.decode(new byte[]{}, new byte[]{}) + tubeName + "'" +
            StringDecoder.decode(new byte[]{}, new byte[]{}) + totalEpisodeCount +
            StringDecoder.decode(new byte[]{}, new byte[]{}) + playCount +
            StringDecoder.decode(new byte[]{}, new byte[]{}) + coverUrl + "'" +
            StringDecoder.decode(new byte[]{}, new byte[]{}) + finished +
            StringDecoder.decode(new byte[]{}, new byte[]{}) + freeEpisodeCount +
            StringDecoder.decode(new byte[]{}, new byte[]{}) + unlockEpisodeCount +
            StringDecoder.decode(new byte[]{}, new byte[]{}) + tubeDetailParam + "}";
    }
}

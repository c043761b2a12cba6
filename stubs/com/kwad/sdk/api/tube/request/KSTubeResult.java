/* Part of the Kuaishou SDK stand-in (com.kwad.sdk.api): the tubes a request found. */
package com.kwad.sdk.api.tube.request;

import com.kwad.sdk.api.tube.KSTubeChannelData;

import java.util.ArrayList;
import java.util.List;

public class KSTubeResult {
    public List<KSTubeChannelData> tubeList = new ArrayList<>();
}

/* Part of the Kuaishou SDK stand-in (com.kwad.sdk.api): hands out tube (drama series) pages. */
package com.kwad.sdk.api;

import com.kwad.sdk.api.tube.KSTubeParam;

public final class KsLoadManager {

    KsLoadManager() {
    }

    public KsTubePage loadTubePage(KsScene scene, KSTubeParam param) {
        return new KsTubePage();
    }
}

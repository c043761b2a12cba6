package com.hh.pangle.loader

import com.kwad.sdk.api.KsTubePage
import com.kwad.sdk.api.tube.KSTubeChannelData
import com.syvetor.basis.componentprovider.thridggsdk.drama.ks.GZKsContentPage

/** The Kuaishou tube page's interaction listener over the app's own, for the loader that opened the page. */
class InteractListenerAdapter(
    val tubeListener: GZKsContentPage.TubeInteractListener,
    val loader: DramaKSLoader
) : KsTubePage.PageInteractListener {

    /** A tapped drama reaches the app's listener as the loader converts a tube. */
    override fun onTubeClick(tube: KSTubeChannelData?) {
        tubeListener.onTubeClick(DramaKSLoader.toChannelItem(tube))
    }
}

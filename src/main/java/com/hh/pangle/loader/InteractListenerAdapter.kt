package com.hh.pangle.loader

import com.kwad.sdk.api.KsTubePage
import com.syvetor.basis.componentprovider.thridggsdk.drama.ks.GZKsContentPage

/** The Kuaishou tube page's interaction listener over the app's own, for the loader that opened the page. */
class InteractListenerAdapter(
    val tubeListener: GZKsContentPage.TubeInteractListener,
    val loader: DramaKSLoader
) : KsTubePage.PageInteractListener

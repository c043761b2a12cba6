package com.hh.pangle.loader

import androidx.fragment.app.Fragment
import com.kwad.sdk.api.KsTubePage
import com.syvetor.basis.componentprovider.thridggsdk.drama.ks.GZKsContentPage

/** A Kuaishou tube (drama list) page as the app's page handle. */
class TubePageWrapper(val tubePage: KsTubePage?) : GZKsContentPage.Page {
    override val fragment: Fragment
        get() = tubePage!!.fragment
}

package com.hh.pangle.loader

import androidx.fragment.app.Fragment
import com.kwad.sdk.api.KsContentPage
import com.syvetor.basis.componentprovider.thridggsdk.drama.ks.GZKsContentPage

/** A Kuaishou tube's play page as the app's page handle. */
class ContentPageWrapper(val contentPage: KsContentPage?) : GZKsContentPage.Page {
    override val fragment: Fragment
        get() = contentPage!!.fragment
}

/** The play page made from the saved scene and settings: the same handle. */
typealias PrebuiltContentPageWrapper = ContentPageWrapper

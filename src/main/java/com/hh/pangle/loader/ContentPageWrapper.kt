package com.hh.pangle.loader

import com.kwad.sdk.api.KsContentPage
import com.syvetor.basis.componentprovider.thridggsdk.drama.ks.GZKsContentPage

/** A Kuaishou tube's play page as the app's page handle. */
class ContentPageWrapper(val contentPage: KsContentPage?) : GZKsContentPage.Page

/** The play page made from the saved scene and settings: the same handle. */
typealias PrebuiltContentPageWrapper = ContentPageWrapper

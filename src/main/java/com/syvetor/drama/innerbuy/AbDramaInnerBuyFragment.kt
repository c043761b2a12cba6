package com.syvetor.drama.innerbuy

import com.syvetor.drama.base.BasePresenterFragment
import unnamed.Presenter

/**
 * The base of the two membership purchase pages ([DramaInnerBuyFragment], [DramaInnerBuyFragmentB]):
 * a presenter page that tells its host through [mInnerBuyCallback] when it closes.
 */
abstract class AbDramaInnerBuyFragment<P : Presenter> : BasePresenterFragment<P>() {

    @JvmField
    protected var mInnerBuyCallback: DramaInnerBuyFragment.InnerBuyCallback? = null

    fun setMInnerBuyCallback(callback: DramaInnerBuyFragment.InnerBuyCallback?) {
        mInnerBuyCallback = callback
    }
}

package com.syvetor.drama.base

import unnamed.Presenter

/**
 * A presenter fragment that fetches its data ([lazyFetchData]) the first time its view is shown,
 * not when it is made; a new view fetches again.
 */
abstract class BasePresenterFragment2<P : Presenter> : BasePresenterFragment<P>() {

    private var fetched = false

    /** Loads the page's data; runs on the first resume of each view. */
    abstract fun lazyFetchData()

    override fun onResume() {
        super.onResume()
        if (!fetched) {
            fetched = true
            lazyFetchData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        fetched = false
    }
}

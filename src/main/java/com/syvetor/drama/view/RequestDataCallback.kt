/*
 * Takes a freshly loaded list of dramas, puts it into the view, and reports the view's items to it
 * under the source type given at construction.
 */
package com.syvetor.drama.view

import unnamed.DramaItem

/**
 * 请求数据回调
 */
class RequestDataCallback(
    private val view: NewUserTipView,
    private val sourceType: Int
) : (List<DramaItem>) -> Unit {
    override fun invoke(list: List<DramaItem>) {
        // Clearing before adding makes the new list replace the old one instead of appending to
        // it, so an empty result empties the view's dramas.
        view.getDramas().clear()
        view.getDramas().addAll(list)
        view.onDataLoadedOf(
            sourceType,
            view.getItems()
        )
    }
}

/*
 * Passes DataCenter's heat-sorted drama list to the attached DramaHomeDetailView; destroy clears
 * the view, so later results are dropped.
 */
package com.syvetor.drama.home

import com.syvetor.drama.datacenter.DataCenter

import unnamed.DramaHomeDetailView
import unnamed.Presenter

class DramaHomeDetailPresenter : Presenter {

    var view: DramaHomeDetailView? = null

    override fun pause() {
    }

    override fun resume() {
    }

    override fun destroy() {
        view = null
    }

    /**
     * 请求所有剧集数据，并且根据热度排序
     */
    fun requestAllDramaListByHeatType() {
        DataCenter.getInstance().requestAllDramaListByHeatType { view?.allDramaListByHeatTypeCallback(it) }
    }
}

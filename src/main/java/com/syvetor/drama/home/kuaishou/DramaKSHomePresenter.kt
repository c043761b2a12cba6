/*
 * Fetches balance info from DataCenter and passes it to the attached view; destroy detaches the
 * view, so later results are dropped.
 */
package com.syvetor.drama.home.kuaishou

import com.syvetor.drama.datacenter.DataCenter
import unnamed.DramaKSHomeView
import unnamed.Presenter

class DramaKSHomePresenter : Presenter {

    var view: DramaKSHomeView? = null
    override fun resume() {

    }

    override fun pause() {
    }

    override fun destroy() {
        view = null
    }

    fun requestBalanceInfo() {
        DataCenter.getInstance().getBalanceInfo {
            view?.balanceInfoCallback(it)
        }
    }
}

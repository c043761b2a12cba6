/*
 * Takes a balance update and asks DataCenter for the drama's episode data; once that arrives, it
 * branches on the operate mode and then tells the presenter's host that the award for the episode
 * succeeded.
 */
package com.syvetor.drama.play

import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.OperateModeUtil
import com.syvetor.drama.util.UserUtil
import com.syvetor.drama.main.ReceiveAwardRedPocketCallback
import unnamed.AnalyticsTracker2
import unnamed.DramaItem
import unnamed.UserData

class ReceiveAwardHandler(
    private val dramaItem: DramaItem,
    private val ecpm: Double?,
    private val presenter: DramaPlayPresenter,
    private val episodeIndex: Int,
) : (UserData.BalanceInfo) -> Unit {

    override fun invoke(balanceInfo: UserData.BalanceInfo) {
        // The balance is taken from this update before the request, so the withdraw-threshold
        // check uses the value reported here and not a later one.
        val balance = balanceInfo.balance
        val dataCenter = DataCenter.instance
        dataCenter.requestDramaEpisodes(dramaItem, ecpm, { info ->
            if (OperateModeUtil.getInstance().isModeFiveActive()) {
                AnalyticsTracker2.trackRedpacketPrice(info.awardBalance)
                presenter.checkWhetherReachWithdrawThreshold(balance)
            } else {
                if (OperateModeUtil.getInstance().isModeFourActive()) {
                    UserUtil.isWithdrawGuideTestGroup(ReceiveAwardRedPocketCallback(info))
                }
            }
            // The drama item is attached to the returned info before the host gets it, whichever
            // mode branch ran.
            info.userSettings = dramaItem
            presenter.host?.receiveAward1Success(episodeIndex, info)
        }, {

        })
    }
}

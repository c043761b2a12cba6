package com.syvetor.drama.play

import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.OperateModeUtil
import com.syvetor.drama.util.UserUtil
import unnamed.AnalyticsTracker
import unnamed.DramaItem
import unnamed.UserData

class ReceiveAwardHandler(
    private val dramaItem: DramaItem,
    private val ecpm: Double?,
    private val presenter: DramaPlayPresenter,
    private val episodeIndex: Int,
) : (UserData.BalanceInfo) -> Unit {

    override fun invoke(balanceInfo: UserData.BalanceInfo) {
        val balance = balanceInfo.balance
        val dataCenter = DataCenter.instance
        dataCenter.requestDramaEpisodes(dramaItem, ecpm, { info ->
            if (OperateModeUtil.instance.isModeFiveActive()) {
                AnalyticsTracker.trackRedpacketPrice(info.redpacketPrice)
                presenter.onWithdrawAmountChanged(balance)
            } else {
                if (OperateModeUtil.instance.isModeFourActive()) {
                    UserUtil.isWithdrawGuideTestGroup(WithdrawGuideCallback(info))
                }
            }
            info.dramaItem = dramaItem
            presenter.host?.receiveAward1Success(episodeIndex, info)
        }, {

        })
    }
}

/*
 * Runs after a balance lookup: it may first check the withdraw threshold, then builds a
 * TicketRequest from the drama item and unLockCurrent and sends it through
 * DataCenter.requestDramaInfo. Its two lambdas do the same as AddMovieTicketFallbackSuccess and
 * AddMovieTicketFallbackError, reporting the episode at unLockCurrent to the host.
 */
package com.syvetor.drama.play

import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.OperateModeUtil
import unnamed.DramaItem
import unnamed.TicketRequest
import unnamed.UserData
import unnamed.UserInfo

/**
 * addMovieTicket 拿到余额后的回调：按运营模式通知 Presenter 金额变化，
 * 组装请求交给 DataCenter，成功或失败都带上解锁的那一集回传给 host。
 */
class AddMovieTicketCallback(
    private val dramaItem: DramaItem,
    private val presenter: DramaPlayPresenter,
    private val unLockCurrent: Int,
    private val current: Int,
) : (UserData.BalanceInfo) -> Unit {

    override fun invoke(balanceInfo: UserData.BalanceInfo) {
        val cashAmount = balanceInfo.balance
        val data = dramaItem

        val onSuccess: (UserInfo) -> Unit = { userInfo ->
            userInfo.userSettings = data
            val episode = data.getEpisode(unLockCurrent)
            presenter.host?.addMovieTicketSuccess(userInfo, current, episode)
        }
        val onError: (String) -> Unit = { msg ->
            val episode = data.getEpisode(unLockCurrent)
            presenter.host?.addMovieTicketError(msg, current, episode)
        }

        val req = TicketRequest()
        // The threshold check uses the balance and runs only when operating mode five is active,
        // before the request is sent.
        if (OperateModeUtil.getInstance().isModeFiveActive()) {
            presenter.checkWhetherReachWithdrawThreshold(cashAmount)
        }
        req.heatNum = data.heatNumOf().toString()
        req.unlockIndex = unLockCurrent
        // Zero when episodes is null.
        req.episodeCount = data.episodes?.size ?: 0
        DataCenter.instance().requestDramaInfo(data, req, onSuccess, onError)
    }
}

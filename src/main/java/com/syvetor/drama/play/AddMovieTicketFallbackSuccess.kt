/*
 * Success callback that sets userSettings to the drama item, then passes userInfo, current and the
 * episode at unLockCurrent to the host.
 */
package com.syvetor.drama.play

import unnamed.DramaItem
import unnamed.UserInfo

/**
 * addMovieTicket 的成功回调：把剧目挂到结果上，带上解锁的那一集回传给 host。
 */
class AddMovieTicketFallbackSuccess(
    private val dramaItem: DramaItem,
    private val unLockCurrent: Int,
    private val presenter: DramaPlayPresenter,
    private val current: Int,
) : (UserInfo) -> Unit {

    override fun invoke(userInfo: UserInfo) {
        // Set before the host call, so the host receives userInfo with it filled.
        userInfo.userSettings = dramaItem
        val episode = dramaItem.getEpisode(unLockCurrent)
        presenter.host?.addMovieTicketSuccess(userInfo, current, episode)
    }
}

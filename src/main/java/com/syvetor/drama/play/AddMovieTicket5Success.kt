/*
 * Success callback that overwrites nickname, attaches the drama item as userSettings, then hands
 * userInfo, current and the episode at unLockCurrent to the host.
 */
package com.syvetor.drama.play

import unnamed.DramaItem
import unnamed.StringDecoder
import unnamed.UserInfo

/**
 * addMovieTicket5 的成功回调：先填 nickname，再挂上剧目，
 * 带上解锁的那一集回传给 host。
 */
class AddMovieTicket5Success(
    private val dramaItem: DramaItem,
    private val unLockCurrent: Int,
    private val presenter: DramaPlayPresenter,
    private val current: Int,
) : (UserInfo) -> Unit {

    override fun invoke(userInfo: UserInfo) {
        // nickname is replaced before the host receives userInfo.
        userInfo.nickname = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        userInfo.userSettings = dramaItem
        val episode = dramaItem.getEpisode(unLockCurrent)
        presenter.host?.addMovieTicketSuccess(userInfo, current, episode)
    }
}

/*
 * Error callback that reports the error, current and the episode at unLockCurrent to the
 * presenter's host, if one is attached.
 */
package com.syvetor.drama.play

import unnamed.DramaItem

/**
 * addMovieTicket 的错误回调：把错误连同解锁的那一集透传给 host。
 */
class AddMovieTicketFallbackError(
    private val dramaItem: DramaItem,
    private val unLockCurrent: Int,
    private val presenter: DramaPlayPresenter,
    private val current: Int,
) : (String) -> Unit {

    override fun invoke(error: String) {
        val episode = dramaItem.getEpisode(unLockCurrent)
        presenter.host?.addMovieTicketError(error, current, episode)
    }
}

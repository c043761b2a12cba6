/*
 * Looks up the episode at unLockCurrent and passes it, with the error text and current, to the
 * presenter's host.
 */
package com.syvetor.drama.play

import unnamed.DramaItem

/**
 * addMovieTicket5 的错误回调：取出解锁的那一集，连同错误回传给 host。
 */
class AddMovieTicket5Error(
    private val dramaItem: DramaItem,
    private val unLockCurrent: Int,
    private val presenter: DramaPlayPresenter,
    private val current: Int,
) : (String) -> Unit {

    override fun invoke(error: String) {
        val episode = dramaItem.getEpisode(unLockCurrent)
        // Nothing is reported when host is null.
        presenter.host?.addMovieTicketError(error, current, episode)
    }
}

package com.syvetor.drama.play

import unnamed.DramaItem

/**
 * A drama has played its last episode. Once the user's state is loaded, a drama whose finish award has not been
 * received asks for it: its end is reported (`addMovieTicketByOver`), and the answer brings the ticket or the
 * over dialog. Otherwise the over dialog shows at once.
 */
class DramaOverCallback(private val drama: DramaItem, private val activity: DramaPlayActivity) : (Boolean) -> Unit {
    override fun invoke(loaded: Boolean) {
        val csj = drama.gzdpDrama
        val ks = drama.ksDrama?.info
        val awardDue = loaded && drama.receiveFinishAwardNo != 1
        when {
            awardDue && csj != null -> activity.presenter.addMovieTicketByOver(drama, csj.id, csj.total, csj.title, csj.type, 1)
            awardDue && ks != null -> activity.presenter.addMovieTicketByOver(drama, ks.dramaId, ks.episodeNo, ks.episodeTitle, "", 2)
            else -> DramaPlayCallBackImpl(activity).showDramaOver(activity)
        }
    }
}

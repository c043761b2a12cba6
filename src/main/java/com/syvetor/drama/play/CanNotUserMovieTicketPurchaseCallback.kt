/*
 * Reacts to the unlock ad's result. True hides the loading view, while false shows an auto-hiding
 * loading message and reports the episode's unlock as failed.
 */
package com.syvetor.drama.play

import unnamed.DramaItem
import unnamed.StringDecoder

class CanNotUserMovieTicketPurchaseCallback(private val activity: DramaPlayActivity, private val unLockEpisode: DramaItem.Episode): (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        if (value) {
            activity.hideLoading()
        } else {
            activity.showLoadingAutoHide(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            activity.dramaRewardArrivedFail(unLockEpisode)
        }
    }
}

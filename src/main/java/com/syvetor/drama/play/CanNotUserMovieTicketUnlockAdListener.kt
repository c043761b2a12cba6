/*
 * Listens to the ad that CanNotUserMovieTicketUnlockLambda shows for level-6 users who have no
 * tickets. Every callback except a reward hides the loading the caller showed. When a reward is
 * earned, a movie ticket is added through the presenter with the ad's price and source type. When
 * the ad fails, a ticket is still requested, with an empty price and the error source type. An
 * error or a close only hides the loading.
 */
package com.syvetor.drama.play

import com.syvetor.basis.componentprovider.syh.bean.AInfoAdSourceType
import com.syvetor.drama.a.style.CPOnSPage
import unnamed.DramaItem
import unnamed.StatusMessage
import unnamed.StringDecoder

/**
 * 无看剧票用户解锁广告回调
 */
class CanNotUserMovieTicketUnlockAdListener(
    private val activity: DramaPlayActivity,
    private val unlockEpisode: DramaItem.Episode,
) : CPOnSPage.ListenerAdapter() {
    override fun onAdClosed() {
        super.onAdClosed()
        activity.hideLoading()
    }

    override fun onRewardEarned() {
        super.onRewardEarned()
        // With no current drama item, no ticket is requested.
        val dramaItem = activity.dramaItem ?: return
        dramaItem.let { dramaItem ->
            val adLoader = drama
            adLoader ?: return
            val price = adLoader.getAdInfo().price
            // A missing source type falls back to 1.
            var sourceType = adLoader.getAdInfo().adSourceType?.getType() ?: 1
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val adNetworkPlacementId = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + price +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + sourceType + ""
            activity.showLoading(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            // The request carries the drama's total episode count and the index of the episode
            // being unlocked.
            activity.presenter.addMovieTicket(
                dramaItem,
                dramaItem.totalNum(),
                unlockEpisode.episodeIndex,
                price.toString(),
                sourceType
            )
        }
    }

    override fun onAdError(message: StatusMessage?) {
        super.onAdError(message)
        activity.hideLoading()
    }

    override fun onAdFailed(msg: String?) {
        super.onAdFailed(msg)
        activity.hideLoading()
        val dramaItem = activity.dramaItem ?: return
        dramaItem.let {
            activity.presenter.addMovieTicket(
                dramaItem,
                dramaItem.totalNum(),
                unlockEpisode.episodeIndex,
                "",
                AInfoAdSourceType.ERROR.getType()
            )
        }
    }
}

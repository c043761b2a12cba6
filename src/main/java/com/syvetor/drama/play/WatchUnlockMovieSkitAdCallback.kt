/*
 * Drives a rewarded ad that unlocks an episode: a successful load is reported to onResult and the
 * ad is shown, the reward adds a ticket through the presenter, errors go to the host, and closing
 * the ad triggers a reload.
 */
package com.syvetor.drama.play

import com.syvetor.drama.util.OperateModeUtil
import unnamed.AdLoader2
import unnamed.DramaItem
import unnamed.RequestCallback
import unnamed.StringDecoder

class WatchUnlockMovieSkitAdCallback(
    private val onResult: (Boolean) -> Unit,
    private val presenter: DramaPlayPresenter,
    private val index: Int,
    private val episode: DramaItem.Episode,
    private val adLoader: AdLoader2,
    private val dramaItem: DramaItem,
) : RequestCallback() {

    override fun onAdLoaded() {
        super.onAdLoaded()
        onResult(true)
        // The display style follows the operate mode: mode five shows a dialog, and any other mode
        // shows the ad with a tip. The activity is null if the host is gone.
        OperateModeUtil.getInstance().getOperateMode { mode ->
            val activity = presenter.host?.activity
            if (mode == OperateModeUtil.MODE_FIVE) {
                adLoader.showDialog(activity, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            } else {
                adLoader.showWithTip(activity, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
        }
    }

    override fun onReward() {
        super.onReward()
        presenter.addMovieTicketDirect(dramaItem, index, episode.episodeIndex)
    }

    override fun onError(message: String?) {
        super.onError(message)
        onResult(false)
        presenter.host?.addMovieTicketError(StringDecoder.decode(byteArrayOf(), byteArrayOf()), index, episode)
    }

    override fun onClosed() {
        super.onClosed()
        presenter.reloadUnlockAdIfChanged()
    }
}

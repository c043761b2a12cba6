/*
 * Chooses how a user without tickets unlocks an episode, based on the operate mode. Mode five
 * shows an animated loading and an unlock ad. Mode four branches on the data center's episode
 * level. Level 5 queries withdraw amounts with unlock-dialog callbacks, and level 6 shows loading
 * and an ad. Any other level, like any other mode, falls back to the plain unlock dialog.
 */
package com.syvetor.drama.play

import com.syvetor.drama.util.OperateModeUtil
import com.syvetor.drama.datacenter.DataCenter
import unnamed.DramaItem
import unnamed.StringDecoder

class CanNotUserMovieTicketUnlockLambda(
    private val activity: DramaPlayActivity,
    private val unlockEpisode: DramaItem.Episode,
) : Function1<Int, Unit> {
    override fun invoke(operateMode: Int) {
        if (operateMode == OperateModeUtil.MODE_FIVE) {
            activity.showLoadingWithAni()
            activity.presenter.showUnlockAd(CanNotUseTicketAdCallback(activity, unlockEpisode))
        } else if (operateMode == OperateModeUtil.MODE_FOUR) {
            when (DataCenter.getInstance().episodeLevel) {
                5 -> {
                    activity.presenter.queryWithdrawAmounts(
                        activity,
                        UnlockDialogCallbacks(activity, unlockEpisode, activity)
                    )
                }

                6 -> {
                    // The listener hides this loading when the ad closes, errors or fails.
                    activity.showLoading(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    activity.presenter.showUnLockShowKPA(
                        activity,
                        CanNotUserMovieTicketUnlockAdListener(
                            activity,
                            unlockEpisode
                        )
                    )
                }

                else -> {
                    activity.unlockDramaDialogShow(unlockEpisode)
                }
            }
        } else {
            activity.unlockDramaDialogShow(unlockEpisode)
        }
    }
}

/*
 * Handles the result of the maximum withdraw info lookup. With no info it posts PlayEvent(1); with
 * info it sets the level-up dialog's close and I-see callbacks, refreshes the dialog's data and
 * schedules the activity's dialog runnable.
 */
package com.syvetor.drama.play

import org.greenrobot.eventbus.EventBus
import unnamed.BackgroundExecutor
import unnamed.PlayEvent
import unnamed.UserData.WithdrawInfo

internal class ReceiveAward1SuccessLambdaMovieRunnable111(private val dramaActivity: DramaPlayActivity) :
    (WithdrawInfo?) -> Unit {
    override fun invoke(it: WithdrawInfo?) {
        // Null info skips the level-up dialog, so play continues through the event posted here.
        if (it == null) {
            EventBus.getDefault().post(PlayEvent(1))
        } else {
            dramaActivity.upLevelDramaDialog.closeRunnable = (
                ReceiveAward1SuccessLambdaMovieRunnable1111(
                    dramaActivity
                )
            )
            dramaActivity.upLevelDramaDialog.iSeeRunnable = (
                ReceiveAward1SuccessLambdaMovieRunnable1112(
                    dramaActivity
                )
            )
            dramaActivity.upLevelDramaDialog.refreshWithdrawInfo(it)

            // Removing the runnable before posting keeps only one run pending; two calls 300 ms
            // apart show the dialog 800 ms after the second call.
            BackgroundExecutor.removeCallbacks(dramaActivity.upLevelDramaDialogRunnable)
            BackgroundExecutor.postDelayed(dramaActivity.upLevelDramaDialogRunnable, 800)
        }
    }
}

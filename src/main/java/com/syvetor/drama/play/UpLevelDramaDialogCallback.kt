/*
 * Reschedules the activity's upLevelDramaDialogRunnable when the level-up dialog's request ends,
 * whether it closed, failed or hit an ad error. Each override calls the superclass first. It then
 * removes any queued run of that runnable and posts it again after 1 ms, so the three outcomes
 * lead to the same next step.
 */
package com.syvetor.drama.play

import unnamed.BackgroundExecutor2
import unnamed.RequestCallback
import unnamed.StatusMessage

class UpLevelDramaDialogCallback internal constructor(
    private val activity: DramaPlayActivity,
) : RequestCallback() {
    override fun onClosed() {
        super.onClosed()
        BackgroundExecutor2.removeCallbacks(activity.upLevelDramaDialogRunnable)
        BackgroundExecutor2.postDelayed(activity.upLevelDramaDialogRunnable, 1L)
    }

    override fun onError(msg: String?) {
        super.onError(msg)
        BackgroundExecutor2.removeCallbacks(activity.upLevelDramaDialogRunnable)
        BackgroundExecutor2.postDelayed(activity.upLevelDramaDialogRunnable, 1L)
    }

    override fun onAdError(msg: StatusMessage?) {
        super.onAdError(msg)
        BackgroundExecutor2.removeCallbacks(activity.upLevelDramaDialogRunnable)
        BackgroundExecutor2.postDelayed(activity.upLevelDramaDialogRunnable, 1L)
    }
}

package com.syvetor.drama.play

import unnamed.BackgroundExecutor2
import unnamed.RequestCallback
import unnamed.StatusMessage

class UpLevelDramaDialogCallback internal constructor(
    private val activity: DramaPlayActivity,
) : RequestCallback() {
    override fun onSuccess() {
        super.onSuccess()
        BackgroundExecutor2.removeCallbacks(activity.upLevelDramaDialogRunnable)
        BackgroundExecutor2.postDelayed(activity.upLevelDramaDialogRunnable, 1L)
    }

    override fun onFailure(msg: String?) {
        super.onFailure(msg)
        BackgroundExecutor2.removeCallbacks(activity.upLevelDramaDialogRunnable)
        BackgroundExecutor2.postDelayed(activity.upLevelDramaDialogRunnable, 1L)
    }

    override fun onError(msg: StatusMessage?) {
        super.onError(msg)
        BackgroundExecutor2.removeCallbacks(activity.upLevelDramaDialogRunnable)
        BackgroundExecutor2.postDelayed(activity.upLevelDramaDialogRunnable, 1L)
    }
}

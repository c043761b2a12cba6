/*
 * Runs the go callback first. If the radar view has task info, it then starts the big video on the
 * top activity with the task type and the current count; without task info the video is skipped.
 */
package com.syvetor.drama.play

import com.blankj.utilcode.util.ActivityUtils
import com.syvetor.basis.componentprovider.syh.bean.ValidCache

/** The big red packet is opened: the animation ends and the big video plays for its award. */
class StartRadarGoRunnable(
    private val goCallback: () -> Unit,
    private val radarView: RadarRedPacketsView,
    private val validCache: ValidCache,
    private val active: Boolean,
    private val showRadarRedPacketsDialogCloseFun: () -> Unit,
    private val addBalance: String
) : Function1<IntArray?, Unit> {

    override fun invoke(p1: IntArray?) {
        goCallback.invoke()
        val taskInfo = radarView.taskInfo ?: return
        // WatchBigVideoCallback is handed the dialog close action, the cache and the active flag.
        RadarRedPacketsCenter.getInstance().startWatchBigVideo(
            ActivityUtils.getTopActivity(),
            validCache,
            taskInfo.taskType,
            radarView.currentCount,
            WatchBigVideoCallback(showRadarRedPacketsDialogCloseFun, radarView, validCache, active)
        )
    }
}

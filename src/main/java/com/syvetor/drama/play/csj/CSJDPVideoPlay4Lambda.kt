/*
 * Turns a watched fraction of the video into a delay and schedules one background task that
 * reports watch progress for episode `current`. On success, the task marks the episode finished
 * and tracks the view time. The task is stored in fragment.viewDramaFinishRunnable, so calls to
 * invoke replace each other.
 */
package com.syvetor.drama.play.csj

import com.syvetor.drama.datacenter.DataCenter
import kotlin.jvm.internal.Lambda
import unnamed.BackgroundExecutor2
import unnamed.DramaEventTracker
import unnamed.DramaItem

class CSJDPVideoPlay4Lambda(
    private val fragment: CSJDramaPlayFragment,
    private val videoDuration: Int,
    private val dramaItem: DramaItem,
    private val current: Int
) : Lambda<Unit>(1), Function1<Double, Unit> {
    override fun invoke(durationPercent: Double) {
        // Example: durationPercent 0.5 and videoDuration 60 give 0.5 * 60 * 1000 = 30000, and a
        // cumulativeViewsMiss of 5000 leaves 25000. That value is also the schedule delay.
        fragment.currentViewFinishEpisode =
            (durationPercent * videoDuration * 1000).toLong() - (fragment.cumulativeViewsMiss)
        // Divides back by 1000, so 25000 gives a viewTime of 25. It is captured now, before the
        // task runs.
        val viewTime = fragment.currentViewFinishEpisode!! / 1000
        // Cancelling the earlier task keeps at most one report pending. Without this, each invoke
        // would queue another report.
        if (fragment.viewDramaFinishRunnable != null) {
            BackgroundExecutor2.cancel(fragment.viewDramaFinishRunnable)
        }
        fragment.currentViewFinishEpisode?.let {
            fragment.viewDramaFinishRunnable = Runnable {
                // Clears the shared field first, so a later invoke does not try to cancel a task
                // that has already run.
                fragment.viewDramaFinishRunnable = null
                // If the item has no gzdpDrama, the task does nothing.
                dramaItem.gzdpDrama?.let {
                    DataCenter.getInstance().reportWatchProgress(
                        dramaItem,
                        it.id,
                        current,
                        2,
                        it.title,
                        it.type,
                        1,
                        {
                            // The episodes list is indexed from 0, so episode number `current`
                            // sits at current - 1. A current of 0 would throw.
                            dramaItem.episodes[current - 1].finished = true
                            DramaEventTracker.trackDramaViewTime(
                                dramaItem,
                                fragment.moduleName,
                                fragment.moduleOrder,
                                fragment.searchKeywords,
                                viewTime
                            )
                        },
                        {}
                    )
                }
            }
            //视频观看上报
            BackgroundExecutor2.schedule(fragment.viewDramaFinishRunnable, it.toLong())
        }
    }
}

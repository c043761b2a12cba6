/*
 * Builds a task that, unless the activity is destroyed, records a popup tracking event, posts
 * PlayEvent(0) on the default EventBus and then shows the activity's upLevelDramaDialog.
 */
package com.syvetor.drama.play

import org.greenrobot.eventbus.EventBus
import unnamed.DramaEventTracker
import unnamed.PlayEvent
import unnamed.StringDecoder

class UpLevelDramaDialogRunnableInitializer(
    private val activity: DramaPlayActivity
) : Function0<Runnable> {

    override fun invoke(): Runnable {
        return Runnable {
            // Checked when the task runs, not when it is built, so a run after teardown does
            // nothing.
            if (activity.isDestroyed) {
                return@Runnable
            }
            DramaEventTracker.trackDramaPopupName(activity.dramaItem, activity.moduleName, activity.moduleOrder, activity.searchKeywords, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            EventBus.getDefault().post(PlayEvent(0))
            activity.upLevelDramaDialog.show()
        }
    }

}

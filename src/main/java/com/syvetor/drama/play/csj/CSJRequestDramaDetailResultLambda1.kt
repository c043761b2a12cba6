/*
 * Handles a selected episode or null. It always shows the dialog callback, tracks an exit event
 * and posts PlayEvent(1) on the default EventBus. A locked episode then goes to onEpisodeSelected
 * and an unlocked one to onCompleted.
 */
package com.syvetor.drama.play.csj

import com.syvetor.drama.util.UserGroupTestManager
import kotlin.jvm.internal.Lambda
import org.greenrobot.eventbus.EventBus
import unnamed.DramaEventTracker
import unnamed.DramaItem
import unnamed.PlayEvent

class CSJRequestDramaDetailResultLambda1(
    private val fragment: CSJDramaPlayFragment,
    private val dramaItem: DramaItem
) : Lambda<Unit>(1),
    Function1<DramaItem.Episode?, Unit> {

    override fun invoke(p: DramaItem.Episode?) {
        fragment.dramaPlayCallBack?.onShowDialog()
        DramaEventTracker.trackDramaExit(
            dramaItem,
            fragment.moduleName,
            fragment.moduleOrder,
            fragment.searchKeywords
        )
        EventBus.getDefault().post(PlayEvent(1))
        // The two branches differ only in when the widget's current index moves. Users in the
        // group move it for every episode; others move it only for unlocked episodes.
        if(UserGroupTestManager.instance.isInUserGroup()) {
            // A null episode still gets the dialog, the tracking and the event above, but nothing
            // in this block.
            if (p != null) {
                fragment.gzDPWidget?.setCurrentDramaIndex(p.episodeIndex.toInt())
                if (p.locked) {
                    fragment.dramaPlayCallBack?.onEpisodeSelected(p)
                } else {
                    fragment.dramaPlayCallBack?.onCompleted()
                }
            }
        } else {

            if (p != null) {
                //解锁
                if (p.locked) {
                    fragment.dramaPlayCallBack?.onEpisodeSelected(p)
                } else {
                    fragment.gzDPWidget?.setCurrentDramaIndex(p.episodeIndex.toInt())
                    fragment.dramaPlayCallBack?.onCompleted()
                }
            }
        }
    }
}

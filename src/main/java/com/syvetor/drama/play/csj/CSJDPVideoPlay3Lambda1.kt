/*
 * Marks episode `current` of the drama item as unlocked and records it in the fragment's
 * hasUnLockList, tracks a load event with the fragment's module data, then reports a status change
 * for that episode.
 */
package com.syvetor.drama.play.csj

import kotlin.jvm.internal.Lambda
import unnamed.DramaEventTracker
import unnamed.DramaItem

class CSJDPVideoPlay3Lambda1(
    private val fragment: CSJDramaPlayFragment,
    private val dramaItem: DramaItem,
    private val current: Int
) : Lambda<Unit>(1),
    Function1<Int, Unit> {
    /**
     * The Int argument is never read; the result depends only on the constructor's fragment, item
     * and episode number.
     */
    override fun invoke(i: Int) {
        //已经解锁
        fragment.hasUnLockList.add(dramaItem.getEpisode(current))
        dramaItem.getEpisode(current)?.locked = false

        DramaEventTracker.trackDramaLoad(
            dramaItem,
            fragment.moduleName,
            fragment.moduleOrder,
            fragment.searchKeywords
        )
        fragment.dramaPlayCallBack?.onStatusChanged(current)
    }
}

/*
 * Tracks the eCPM of each ValidCache it receives against the activity's drama item, module name,
 * module order and search keywords.
 */
package com.syvetor.drama.play

import com.syvetor.basis.componentprovider.syh.bean.ValidCache

import kotlin.jvm.internal.Lambda

import unnamed.DramaEventTracker

internal class ApplyRadarEcpmTrack(private val activity: DramaPlayActivity) :
    Lambda<Unit>(1), Function1<@ParameterName(name = "validCache") ValidCache, @ParameterName(name = "any") Unit>
{
    override fun invoke(validCache: @ParameterName(name = "validCache") ValidCache) {
        // The ValidCache parameter type is non-null, so ecpm is read without a check.
        DramaEventTracker.trackDramaEcpm(
            activity.dramaItem, activity.moduleName, activity.moduleOrder, activity.searchKeywords, validCache.ecpm
        )
    }
}

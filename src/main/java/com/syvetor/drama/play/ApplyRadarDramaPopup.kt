/*
 * Sends a drama popup price event each time this one-argument callback runs, using the activity's
 * drama item, module name, module order and search keywords plus two decoded labels.
 */
package com.syvetor.drama.play

import kotlin.jvm.internal.Lambda

import unnamed.DramaEventTracker
import unnamed.StringDecoder

internal class ApplyRadarDramaPopup(private val activity: DramaPlayActivity) : Lambda<Unit>(1),
    Function1<@ParameterName(name = "str") String?, @ParameterName(name = "any") Unit>
{
    override fun invoke(str: @ParameterName(name = "str") String?) {
        // There is no null check here, so the event is sent even when str is null.
        DramaEventTracker.trackDramaPopupPrice(
            activity.dramaItem,
            activity.moduleName,
            activity.moduleOrder,
            activity.searchKeywords, StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
    }
}

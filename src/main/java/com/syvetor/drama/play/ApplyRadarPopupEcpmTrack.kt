/*
 * Sends a popup button eCPM event whenever this two-argument callback runs. It combines the
 * activity's drama item, module name, module order and search keywords with two decoded labels and
 * the eCPM string it receives.
 */
package com.syvetor.drama.play

import kotlin.jvm.internal.Lambda

import unnamed.DramaEventTracker
import unnamed.StringDecoder

internal class ApplyRadarPopupEcpmTrack(private val activity: DramaPlayActivity) :
    Lambda<Unit>(2), Function2<@ParameterName(name = "ecpm") String, @ParameterName(name = "b") Boolean, @ParameterName(name = "any") Unit>
{
    override fun invoke(ecpm: @ParameterName(name = "ecpm") String, b: @ParameterName(name = "b") Boolean) {
        // Whichever branch b selects, the received ecpm string is passed through as the final
        // argument.
        if (b) {
            DramaEventTracker.trackDramaPopupButtonEcpm(
                activity.dramaItem, activity.moduleName, activity.moduleOrder, activity.searchKeywords,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), ecpm
            )
        } else {
            DramaEventTracker.trackDramaPopupButtonEcpm(
                activity.dramaItem, activity.moduleName, activity.moduleOrder, activity.searchKeywords,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), ecpm
            )
        }
    }
}

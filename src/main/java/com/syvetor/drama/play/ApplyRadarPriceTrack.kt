/*
 * Logs a popup price event for the activity's drama item, module name, module order and search
 * keywords, adding a decoded label and the price string passed to this callback.
 */
package com.syvetor.drama.play

import kotlin.jvm.internal.Lambda

import unnamed.DramaEventTracker
import unnamed.StringDecoder

internal class ApplyRadarPriceTrack(private val activity: DramaPlayActivity) :
    Lambda<Unit>(2), Function2<@ParameterName(name = "str") String, @ParameterName(name = "str1") Boolean, @ParameterName(name = "any") Unit>
{
    override fun invoke(str: @ParameterName(name = "str") String, str1: @ParameterName(name = "str1") Boolean) {
        // The Boolean str1 only chooses between two trackDramaPopupPrice calls, and str is the
        // final argument in both.
        if (str1) {
            DramaEventTracker.trackDramaPopupPrice(
                activity.dramaItem, activity.moduleName, activity.moduleOrder, activity.searchKeywords,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()), str)
        } else {
            DramaEventTracker.trackDramaPopupPrice(
                activity.dramaItem, activity.moduleName, activity.moduleOrder, activity.searchKeywords,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()), str)

        }
    }
}

/*
 * Ignores its ProgressRedpackBean argument, null or not, and only reports a popup-price tracking
 * event with the activity's drama item, module name, order and search keywords.
 */
package com.syvetor.drama.play

import unnamed.DramaEventTracker
import unnamed.ProgressRedpackBean
import unnamed.StringDecoder

class ApplyProgressRedpackCallback3(private val activity: DramaPlayActivity) : (ProgressRedpackBean?) -> Unit {
    override fun invoke(progressRedpackBean: ProgressRedpackBean?) {
        DramaEventTracker.trackDramaPopupPrice(activity.dramaItem
            , activity.moduleName, activity.moduleOrder, activity.searchKeywords,
            StringDecoder.decode(byteArrayOf(),byteArrayOf()), StringDecoder.decode(byteArrayOf(),byteArrayOf()))
    }

}

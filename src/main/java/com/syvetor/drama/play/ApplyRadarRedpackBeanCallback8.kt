/*
 * Records a popup-price tracking event each time it is invoked, passing the activity's current
 * drama, module name, module order, search keywords and two decoded labels.
 */
package com.syvetor.drama.play

import unnamed.DramaEventTracker
import unnamed.StringDecoder

class ApplyRadarRedpackBeanCallback8(private val activity: DramaPlayActivity) : (String?) ->  Unit  {
    override fun invoke(value: String?) {
        DramaEventTracker.trackDramaPopupPrice(activity.dramaItem, activity.moduleName,
            activity.moduleOrder, activity.searchKeywords, StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

}

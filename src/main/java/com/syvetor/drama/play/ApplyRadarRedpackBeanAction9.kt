/*
 * Records a popup-name tracking event with the play activity's current drama, module name, module
 * order, search keywords and a decoded label.
 */
package com.syvetor.drama.play

import unnamed.DramaEventTracker
import unnamed.StringDecoder

class ApplyRadarRedpackBeanAction9(private val activity: DramaPlayActivity) : () -> Unit  {

    override fun invoke() {
        DramaEventTracker.trackDramaPopupName(activity.dramaItem, activity.moduleName,
            activity.moduleOrder, activity.searchKeywords, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }
}

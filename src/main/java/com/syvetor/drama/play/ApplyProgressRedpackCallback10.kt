/*
 * Sends a redpacket tracking event for the current drama, module, order and search keywords, but
 * only when the redpack id it receives is not null.
 */
package com.syvetor.drama.play

import unnamed.DramaEventTracker
import unnamed.StringDecoder

class ApplyProgressRedpackCallback10(private val activity: DramaPlayActivity) : (String?) -> Unit {
    override fun invoke(redpackId: String?) {
        redpackId?.let {
            DramaEventTracker.trackDramaRedpacket(activity.dramaItem, activity.moduleName,
                activity.moduleOrder, activity.searchKeywords,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),redpackId)
        }

    }

}

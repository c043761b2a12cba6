/*
 * Close callback for the level-up dialog: records a price-popup event with the drama's module and
 * search details and two decoded labels, then posts PlayEvent(1).
 */
package com.syvetor.drama.play

import org.greenrobot.eventbus.EventBus
import unnamed.DramaEventTracker
import unnamed.PlayEvent
import unnamed.StringDecoder

class ReceiveAward1SuccessLambdaMovieRunnable1111(private val dramaActivity: DramaPlayActivity) :
    (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        DramaEventTracker.trackDramaPopupPrice(
            dramaActivity.dramaItem,
            dramaActivity.moduleName,
            dramaActivity.moduleOrder,
            dramaActivity.searchKeywords,
            StringDecoder.decode(
                ByteArray(0),
                byteArrayOf()
            ),
            StringDecoder.decode(
                ByteArray(0),
                byteArrayOf()
            )
        )
        // Every close posts this event, whatever the Boolean argument is.
        EventBus.getDefault().post(PlayEvent(1))
    }
}

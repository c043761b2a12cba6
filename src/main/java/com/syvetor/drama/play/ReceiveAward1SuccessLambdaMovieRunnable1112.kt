/*
 * I-see callback for the level-up dialog: both branches record a price-popup event. A true
 * argument then marks the activity so a movie ticket can lead to the withdraw page, while false
 * posts PlayEvent(1).
 */
package com.syvetor.drama.play

import org.greenrobot.eventbus.EventBus
import unnamed.DramaEventTracker
import unnamed.PlayEvent
import unnamed.StringDecoder

internal class ReceiveAward1SuccessLambdaMovieRunnable1112 constructor(private val dramaActivity: DramaPlayActivity) :
    (Boolean) -> Unit {
    override operator fun invoke(p1: Boolean) {
        if (p1) {
            DramaEventTracker.trackDramaPopupPrice(
                dramaActivity.dramaItem,
                dramaActivity.moduleName,
                dramaActivity.moduleOrder,
                dramaActivity.searchKeywords,
                StringDecoder.decode(ByteArray(0), byteArrayOf()),
                StringDecoder.decode(ByteArray(0), byteArrayOf())
            )
            // The true branch sets this flag and posts no PlayEvent, leaving the next step to the
            // activity code that reads the flag.
            dramaActivity.whenCanUserMovieTicketGotoWithdrawPage = true
        } else {
            DramaEventTracker.trackDramaPopupPrice(
                dramaActivity.dramaItem,
                dramaActivity.moduleName,
                dramaActivity.moduleOrder,
                dramaActivity.searchKeywords,
                StringDecoder.decode(ByteArray(0), byteArrayOf()),
                StringDecoder.decode(ByteArray(0), byteArrayOf())
            )
            // The false branch behaves like the close callback: it tracks the popup, then posts
            // PlayEvent(1).
            EventBus.getDefault().post(PlayEvent(1))
        }
    }
}

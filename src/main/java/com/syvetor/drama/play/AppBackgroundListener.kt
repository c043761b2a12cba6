/*
 * Logs a drama-quit tracking event whenever the app moves to the background, reading the current
 * drama item, module name, module order and search keywords from the play activity; moving to the
 * foreground does nothing.
 */
package com.syvetor.drama.play

import android.app.Activity
import com.blankj.utilcode.util.Utils
import unnamed.DramaEventTracker
import unnamed.StringDecoder

class AppBackgroundListener(private val dramaActivity: DramaPlayActivity) :
    Utils.OnAppStatusChangedListener {
    override fun onForeground(activity: Activity?) {
    }

    override fun onBackground(activity: Activity?) {
        DramaEventTracker.trackDramaQuit(
            dramaActivity.dramaItem, dramaActivity.moduleName,
            dramaActivity.moduleOrder,
            dramaActivity.searchKeywords, StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
    }

}

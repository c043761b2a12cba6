/*
 * Starts a single load through ACompareLoadCenter's shared instance, tied to the given activity,
 * only when the boolean it receives is true; false does nothing.
 */
package com.syvetor.drama.main

import android.app.Activity
import com.syvetor.drama.a.ACompareLoadCenter
import unnamed.StringDecoder

/**
 * checkPreLoadDramaA 中的回调：条件满足时预加载
 */
class PreLoadDramaCallback(private val activity: Activity) : (Boolean) -> Unit {

    override fun invoke(isNewUser: Boolean) {
        if (isNewUser) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            ACompareLoadCenter.instance.loadSingle(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity)
        }
    }
}

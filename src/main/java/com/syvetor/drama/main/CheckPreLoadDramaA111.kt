/*
 * Acts as a two-argument callback: a true check result makes it ask the shared ACompareLoadCenter
 * instance to load three keys for the given activity, one after another, and a false result does
 * nothing. The from argument is never read.
 */
package com.syvetor.drama.main

import android.app.Activity
import com.syvetor.drama.a.ACompareLoadCenter
import unnamed.StringDecoder

class CheckPreLoadDramaA111(val activity: Activity) : Function2<Boolean, Int, Unit> {

    override fun invoke(checkResult: Boolean, from: Int) {
        if (checkResult) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(),
                byteArrayOf())
            StringDecoder.decode(byteArrayOf(),
                byteArrayOf())
            StringDecoder.decode(byteArrayOf(),
                byteArrayOf())
            StringDecoder.decode(byteArrayOf(),
                byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            // Each loadSingle call gets its own decoded key plus the activity held since
            // construction.
            ACompareLoadCenter.instance.loadSingle(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity)
            ACompareLoadCenter.instance.loadSingle(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity)
            ACompareLoadCenter.instance.loadSingle(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity)
        }
    }

}

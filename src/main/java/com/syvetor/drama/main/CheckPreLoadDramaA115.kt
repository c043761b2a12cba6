package com.syvetor.drama.main

import android.app.Activity
import com.syvetor.drama.a.ACompareLoadCenter
import unnamed.StringDecoder

class CheckPreLoadDramaA115(val activity: Activity) : Function1<Boolean, Unit> {

    override fun invoke(checkResult: Boolean) {
        if (checkResult) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            ACompareLoadCenter.instance.loadSingle(StringDecoder.decode(byteArrayOf(),
                byteArrayOf()), activity)
        }
    }

}

package com.syvetor.drama.main

import android.app.Activity
import com.syvetor.drama.a.ACompareLoadCenter
import com.syvetor.drama.a.style.CPOnSPage
import com.syvetor.drama.util.TabSwitchUtil
import unnamed.BackgroundExecutor2
import unnamed.GroupStrings
import unnamed.StringDecoder

class CheckPreLoadDramaA114(val activity: Activity) : Function2<Boolean, Int, Unit> {

    override fun invoke(checkResult: Boolean, from: Int) {
        if (checkResult) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val targetUrl = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + GroupStrings.getTertiaryLabel()
            ACompareLoadCenter.instance.loadSingle(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity)
            CPOnSPage.launch(activity, GroupStrings.getTertiaryLabel())
            // The delay is 1000L * 30 = 30,000 ms; the block captures the activity, so it stays
            // referenced until the task runs.
            BackgroundExecutor2.runDelayed({
                CPOnSPage.preload(activity, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                TabSwitchUtil.getInstance().preLoadTabSwitchAd(activity)
            }, 1000L * 30)
        } else {
            // Same block as the true branch; the 3,000 ms delay is the only difference.
            BackgroundExecutor2.runDelayed({
                CPOnSPage.preload(activity, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                TabSwitchUtil.getInstance().preLoadTabSwitchAd(activity)
            }, 3000L)
        }
    }

}

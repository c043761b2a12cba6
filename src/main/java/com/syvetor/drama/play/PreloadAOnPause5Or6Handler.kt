/*
 * Callable that takes an Int state code and opens CPOnSPage with the quaternary label when the
 * code is 5 or 6; any other value, such as 1005, does nothing.
 */
package com.syvetor.drama.play

import android.app.Activity
import com.syvetor.drama.a.style.CPOnSPage
import unnamed.GroupStrings
import unnamed.StringDecoder

class PreloadAOnPause5Or6Handler(
    private val activity: Activity,
) : (Int) -> Unit {

    override fun invoke(stateCode: Int) {
        if (stateCode == 5 || stateCode == 6) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val activityState = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + GroupStrings.getQuaternaryLabel()
            CPOnSPage.launch(activity, GroupStrings.getQuaternaryLabel())
        }
    }
}

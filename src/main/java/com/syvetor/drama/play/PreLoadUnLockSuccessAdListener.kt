/*
 * Handles the success flag of an unlock ad as a function object; a false flag is ignored.
 */
package com.syvetor.drama.play

import android.app.Activity
import com.syvetor.drama.a.ACompareLoadCenter
import com.syvetor.drama.a.style.CPOnSPage
import unnamed.GroupStrings
import unnamed.StringDecoder

class PreLoadUnLockSuccessAdListener(
    private val activity: Activity,
) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        if (success) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val activityState = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + GroupStrings.getPrimaryLabel()
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            // On success the page opens with the primary label first, and only after that does
            // ACompareLoadCenter start a single load for the same activity.
            CPOnSPage.launch(activity, GroupStrings.getPrimaryLabel())

            ACompareLoadCenter.instance.loadSingle(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity)
        }
    }
}

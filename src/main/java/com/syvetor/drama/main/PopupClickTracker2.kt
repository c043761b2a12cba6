/*
 * Passed by RedPocketResultHandler to UserUtil.isWithdrawGuideTestGroup; a true result reports a
 * popup click for the first drama, and false is ignored.
 */
package com.syvetor.drama.main

import unnamed.AnalyticsTracker
import unnamed.DramaItem
import unnamed.StringDecoder

class PopupClickTracker2(private val firstDrama: DramaItem) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            AnalyticsTracker.trackPopupClick(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                firstDrama
            )
        }
    }
}

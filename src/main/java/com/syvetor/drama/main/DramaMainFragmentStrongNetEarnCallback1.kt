/*
 * Ignores both locations and asks UserUtil for the withdraw-guide test group, passing a click
 * tracker built from the first drama.
 */
package com.syvetor.drama.main

import com.syvetor.drama.util.UserUtil
import unnamed.DramaItem

/** 新人红包成功弹窗关闭时的回调 */
class DramaMainFragmentStrongNetEarnCallback1(private val firstDrama: DramaItem) : (IntArray?, IntArray?) -> Unit {
    override fun invoke(sendButtonLocation: IntArray?, redPocketLocation: IntArray?) {
        UserUtil.isWithdrawGuideTestGroup(PopupClickTracker1(firstDrama))
    }
}

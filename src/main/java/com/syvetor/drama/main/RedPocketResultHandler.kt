/*
 * Runs when the new-user red pocket success dialog reports back. It opens the first drama in the
 * common web view if withdrawal is allowed, or in the play activity otherwise, then queries the
 * withdraw guide test group with a PopupClickTracker2.
 */
package com.syvetor.drama.main

import com.syvetor.drama.play.DramaPlayActivity
import com.syvetor.drama.util.UserUtil
import com.syvetor.drama.web.DramaCommonWebView
import unnamed.DramaItem
import unnamed.StringDecoder

/**
 * 新人红包成功弹窗回调
 */
class RedPocketResultHandler(
    private val isCanWithdraw: Boolean,
    private val firstDrama: DramaItem,
    private val fragment: DramaMainFragment,
    private val typeName: String
) : (IntArray?, IntArray?) -> Unit {
    override fun invoke(
        sendButtonLocation: IntArray?,
        redPocketLocation: IntArray?
    ) {
        if (isCanWithdraw) {
            DramaCommonWebView.Companion.getInstance().openDrama(1, 1, firstDrama.gzdpDrama.id.toString())
        } else {
            // 跳转到播放页
            fragment.context?.let {
                // Skipped when the fragment has no context, as when it is detached.
                DramaPlayActivity.openDramaPlay(firstDrama.gzdpDrama.id.toString(), typeName + StringDecoder.decode(byteArrayOf(), byteArrayOf()), 1, "", it)
            }
        }

        UserUtil.isWithdrawGuideTestGroup(PopupClickTracker2(firstDrama))

    }
}

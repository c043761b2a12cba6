/*
 * Sets the free-get title text by withdraw guide test group: 1004 gets its own text and every
 * other value shares one.
 */
package com.syvetor.drama.view

import unnamed.StringDecoder

/**
 * 标题文字回调
 */
class TitleTextCallback(
    private val view: NewUserTipView
) : (Int) -> Unit {
    override fun invoke(withdrawGuideTest: Int) {
        when (withdrawGuideTest) {
            1004 -> {
                // The safe call skips the update when the view has no free-get text view.
                view.getFreeGetTvOf()?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }

            else -> {
                view.getFreeGetTvOf()?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }
        }
    }
}

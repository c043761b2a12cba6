/*
 * Acts as a (Boolean, Int) callback that shows the float window through the presenter's view,
 * except when the result is a success with state 2.
 */
package com.syvetor.drama.main

import unnamed.StringDecoder

/**
 * checkShowFloatWindow 中的回调：按结果决定是否显示悬浮窗
 */
class FloatWindowCallback(
    private val presenter: DramaMainPresenter
) : (Boolean, Int) -> Unit {

    override fun invoke(success: Boolean, state: Int) {
        if (success && state == 2) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        } else {
            // If the presenter's view is null, nothing is shown.
            presenter.view?.showFloatWindow()
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
    }
}

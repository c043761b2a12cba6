/*
 * Error-code callback: only code 1004 makes the fragment's presenter, cast to DramaMainPresenter,
 * receive the award with true; other codes do nothing.
 */
package com.syvetor.drama.main

import unnamed.StringDecoder

/**
 * 新人提示自动按钮点击回调
 */
class AutoBtnClickHandler(
    private val fragment: DramaMainFragment
) : (Int) -> Unit {
    override fun invoke(errorCode: Int) {
        if (errorCode == 1004) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            (fragment.presenter as DramaMainPresenter).receiveAward(true)
        }
    }
}

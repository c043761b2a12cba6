package com.syvetor.drama.play

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.TextView
import unnamed.NumberUtils

/** At the end of a balance change's count-up: the text shows the sum of the old balance and the change. */
class BalanceChangeAnimatorListener(
    private val fromMoney: String,
    private val toMoney: String,
    private val toTextView: TextView?,
    private val currency: String,
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        toTextView?.text = NumberUtils.formatSum(fromMoney, toMoney) + currency
    }
}

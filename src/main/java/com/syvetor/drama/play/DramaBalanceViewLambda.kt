/*
 * Supplies the activity's balance view, found by id and returned as a BalanceCallback.
 */
package com.syvetor.drama.play

import com.syvetor.drama.R
import unnamed.BalanceCallback

class DramaBalanceViewLambda(
    private val activity: DramaPlayActivity,
) : Function0<BalanceCallback> {
    override fun invoke(): BalanceCallback {
        return activity.findViewById(R.id.drama_balance_view)
    }
}

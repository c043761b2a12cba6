/*
 * Invoked with no arguments, it has the activity's presenter query the earn-progress red envelope.
 */
package com.syvetor.drama.play

class ApplyProgressRedpackCallback1(private val activity: DramaPlayActivity) : () -> Unit {
    override fun invoke() {
        activity.presenter.queryEarnProgressRedEnvelope()
    }

}

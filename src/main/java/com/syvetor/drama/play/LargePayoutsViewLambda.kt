/*
 * Supplies the activity's double-it red envelope view, looking it up by id on each call.
 */
package com.syvetor.drama.play

import com.syvetor.drama.R

class LargePayoutsViewLambda(
    private val activity: DramaPlayActivity,
) : Function0<DoubleItRedEnvelopeView> {
    override fun invoke(): DoubleItRedEnvelopeView {
        return activity.findViewById(R.id.double_it_red_envelope_view)
    }
}

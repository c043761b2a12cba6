/*
 * Supplies the radar red packets view, found by the second red envelope id on each call.
 */
package com.syvetor.drama.play

import com.syvetor.drama.R

class LargeRebateViewLambda(
    private val activity: DramaPlayActivity,
) : Function0<RadarRedPacketsView> {
    override fun invoke(): RadarRedPacketsView {
        return activity.findViewById<RadarRedPacketsView>(R.id.double_it_red_envelope_view2)
    }
}

/*
 * Asks the activity's presenter to query red envelope earning progress each time this no-argument
 * callback runs.
 */
package com.syvetor.drama.play

import kotlin.jvm.internal.Lambda

internal class ApplyRadarQueryProgress(private val activity: DramaPlayActivity) : Lambda<Unit>(0),
    Function0<@ParameterName(name = "any") Unit>
{
    override fun invoke() {
        activity.presenter.queryEarnProgressRedEnvelope()
    }
}

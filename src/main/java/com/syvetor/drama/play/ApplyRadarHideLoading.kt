/*
 * Wraps activity.hideLoading as a no-argument callback, which ApplyRadarWatchAd passes as its
 * hide-loading hook.
 */
package com.syvetor.drama.play

import kotlin.jvm.internal.Lambda

/**
 * 隐藏loading
 */
internal class ApplyRadarHideLoading(private val activity: DramaPlayActivity) : Lambda<Unit>(0),
    Function0<@ParameterName(name = "any") Unit>
{
    override fun invoke() {
        activity.hideLoading()
    }
}

/*
 * Shows the animated loading view, then requests a reward ad from the presenter.
 * ApplyRadarReadyCallback wraps readyCallback, so the loading view is settled before readyCallback
 * gets the loader.
 */
package com.syvetor.drama.play

import kotlin.jvm.internal.Lambda

import unnamed.AdLoader2

internal class ApplyRadarShowLoader(private val activity: DramaPlayActivity) :
    Lambda<Unit>(1), Function1<@ParameterName(name = "readyCallback") ((AdLoader2?) -> Unit), @ParameterName(name = "any") Unit>
{
    override fun invoke(readyCallback: @ParameterName(name = "readyCallback") ((AdLoader2?) -> Unit)) {
        activity.showLoadingWithAni()
        activity.presenter.showRewardAd(
            ApplyRadarReadyCallback(activity, readyCallback)
        )
    }
}

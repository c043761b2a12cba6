/*
 * Shows the animated loading view, then calls presenter.watchRedEnvelopeAd with the bean's
 * rewardId and the Int argument. It also passes a hide-loading callback and a result callback that
 * hands any returned string to startWatchVideoFunction.
 */
package com.syvetor.drama.play

import kotlin.jvm.internal.Lambda

import unnamed.RadarRedpackBean

internal class ApplyRadarWatchAd(private val activity: DramaPlayActivity, private val radarRedpackBean: RadarRedpackBean) :
    Lambda<Unit>(2), Function2<@ParameterName(name = "str") Int, @ParameterName(name = "startWatchVideoFunction") (String) -> Unit, @ParameterName(name = "any") Unit>
{
    override fun invoke(str: @ParameterName(name = "str") Int, startWatchVideoFunction: @ParameterName(name = "startWatchVideoFunction") (String) -> Unit) {
        activity.showLoadingWithAni()
        activity.presenter.watchRedEnvelopeAd(
            radarRedpackBean.rewardId,
            str,
            ApplyRadarHideLoading(activity),
            ApplyRadarWatchCallback(activity, startWatchVideoFunction)
        )

    }
}

package com.syvetor.drama.play

class ApplyRadarRedpackBeanLambda1(private val activity: DramaPlayActivity) :
  Function1<Function1<in String?, Unit>, Unit> {
  // Hands the presenter's current value to the given callback
  override operator fun invoke(callback: Function1<in String?, Unit>) {
    callback.invoke(this.activity.presenter.getCurrentRewardId())
  }
}

/*
 * Wraps a caller's CPOnSPage listener. When this listener gets onAdLoaded, it starts a second
 * CPOnSPage with GroupStrings.getPrimaryLabel() and relays that page's events to the wrapped
 * listener, turning video end into onRewardEarned. After a failure or a close,
 * preloadUnLockShowKPA(activity) runs on BackgroundExecutor2.
 */
package com.syvetor.drama.play

import android.app.Activity
import com.syvetor.drama.a.style.CPOnSPage
import unnamed.BackgroundExecutor2
import unnamed.GroupStrings
import unnamed.StatusMessage

/**
 * 解锁页的监听：页面展示时再打开一个 CPOnSPage，并把事件转给传入的 listener；
 * 出错或关闭后让 Presenter 用当前 activity 调 preloadUnLockShowKPA。
 */
class UnlockAdListener(
    private val activity: Activity,
    private val listener: CPOnSPage.ListenerAdapter,
    private val presenter: DramaPlayPresenter,
) : CPOnSPage.ListenerAdapter() {

    override fun onAdLoaded() {
        super.onAdLoaded()
        CPOnSPage.start(activity, GroupStrings.getPrimaryLabel(),
            object : CPOnSPage.ListenerAdapter() {
                override fun onAdShown() {
                    super.onAdShown()
                    // drama here is the anonymous listener's own property, its innermost receiver,
                    // not UnlockAdListener's.
                    listener.drama = drama
                    listener.onAdShown()
                }

                override fun onAdVideoEnd() {
                    super.onAdVideoEnd()
                    listener.drama = drama
                    // Video end is forwarded as onRewardEarned, not as onAdVideoEnd.
                    listener.onRewardEarned()
                }

                override fun onAdError(message: StatusMessage?) {
                    super.onAdError(message)
                    listener.drama = drama
                    listener.onAdError(message)
                }

                override fun onAdFailed(type: String?) {
                    super.onAdFailed(type)
                    listener.drama = drama
                    listener.onAdFailed(type)
                    // The preload runs on BackgroundExecutor2 after listener has been notified.
                    BackgroundExecutor2.execute { dispatchActivityToPresenter(presenter, activity) }
                }

                override fun onAdClosed() {
                    super.onAdClosed()
                    // Unlike the other handlers, this one forwards without copying drama.
                    listener.onAdClosed()
                    BackgroundExecutor2.execute { notifyActivityToPresenter(presenter, activity) }
                }

                private fun dispatchActivityToPresenter(
                    presenter: DramaPlayPresenter,
                    activity: Activity,
                ) {
                    presenter.preloadUnLockShowKPA(activity)
                }

                private fun notifyActivityToPresenter(
                    presenter: DramaPlayPresenter,
                    activity: Activity,
                ) {
                    presenter.preloadUnLockShowKPA(activity)
                }
            })
    }

    /**
     * Handles failure of the first load: no second page is started, and the same
     * forward-then-preload steps as the inner onAdFailed run, using this outer listener's drama.
     */
    override fun onAdFailed(type: String?) {
        super.onAdFailed(type)
        listener.drama = drama
        listener.onAdFailed(type)
        BackgroundExecutor2.execute { notifyActivityToPresenter(presenter, activity) }
    }

    private fun notifyActivityToPresenter(
        presenter: DramaPlayPresenter,
        activity: Activity,
    ) {
        presenter.preloadUnLockShowKPA(activity)
    }
}

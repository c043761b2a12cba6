/*
 * Closes the second loading view, then shows the new-user red packet dialog; both calls are
 * skipped when the presenter has no view.
 */
package com.syvetor.drama.main

/** MainFlowLoadingAltAction 中插屏广告计时结束：关闭加载视图 2 并展示新用户红包弹窗 */
internal class AltInnerScreenTimerCallback(private val presenter: DramaMainPresenter): () -> Unit {
    override fun invoke() {
        presenter.view?.dismissNewUserRedPocketLoadingView2()
        presenter.view?.showNewUserRedPocketDialog(true)
    }
}

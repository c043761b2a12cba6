/*
 * Always closes the second loading view; only a false result also opens the new-user red packet
 * dialog at once.
 */
package com.syvetor.drama.main

/** MainFlowLoadingAltAction 中插屏广告的结果回调：关闭加载视图 2，没有广告时展示新用户红包弹窗 */
internal class AltRewardReadyCallback(private val presenter: DramaMainPresenter): (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        presenter.view?.dismissNewUserRedPocketLoadingView2()
        if (!success) {
            presenter.view?.showNewUserRedPocketDialog(true)
        }
    }
}

/*
 * Shows the new-user red packet dialog; nothing happens when the presenter has no view.
 */
package com.syvetor.drama.main

/** MainFlowLoadingAltAction 中插屏广告关闭后：展示新用户红包弹窗 */
internal class AltRewardDismissCallback(private val presenter: DramaMainPresenter): () -> Unit {
    override fun invoke() {
        presenter.view?.showNewUserRedPocketDialog(true)
    }
}

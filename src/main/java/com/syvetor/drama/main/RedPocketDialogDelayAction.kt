/*
 * Shows the red pocket dialog at once, then schedules presenter.showNewUserRedPocketIfNeeded on
 * BackgroundExecutor2 with a delay of 200.
 */
package com.syvetor.drama.main

import unnamed.BackgroundExecutor2

/** 展示新用户红包弹窗，200ms 后继续后续动作 */
internal class RedPocketDialogDelayAction(private val presenter: DramaMainPresenter): () -> Unit {
    override fun invoke() {
        presenter.view?.showNewUserRedPocketDialog(true)
        BackgroundExecutor2.runDelayed({ presenter.showNewUserRedPocketIfNeeded() }, 200)
    }
}

/*
 * Shows the new-user red pocket dialog, then posts a call to showNewUserRedPocketIfNeeded through
 * BackgroundExecutor2 with a 200 ms delay.
 */
package com.syvetor.drama.main

import unnamed.BackgroundExecutor2

class RedPocketDelayAction(
    private val presenter: DramaMainPresenter
) : Function0<Unit> {
    override fun invoke() {
        presenter.view?.showNewUserRedPocketDialog(
            true,
        )
        BackgroundExecutor2.postDelayed({ presenter.showNewUserRedPocketIfNeeded() }, 200L)
    }
}

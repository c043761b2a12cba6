/*
 * Shows the new-user red pocket dialog through a block passed to the main service's runWhenReady,
 * but only when the first argument is true. Otherwise it returns with no effect.
 */
package com.syvetor.drama.main

import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.main.IMainService

class RedPocketDialogAltAction(
    private val presenter: DramaMainPresenter
) : Function2<Boolean, Int, Unit> {
    override fun invoke(p1: Boolean, p2: Int) {
        if (p1) {
            val service: IMainService = ComponentManager.getInstance().mainService
            service.runWhenReady {
                presenter.view?.showNewUserRedPocketDialog(
                    true,
                )
            }
        }
    }
}

package com.syvetor.basis.componentprovider.startup

/** The start's background tasks and the install's attribution: the app bundles no task or attribution SDK, so there is nothing to start. */
class TaskService {
    fun start() {
    }
}

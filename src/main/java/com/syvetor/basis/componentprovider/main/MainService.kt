package com.syvetor.basis.componentprovider.main

import android.os.Handler

/** The main service that ComponentManager hands out: every task goes to the main thread's queue. */
class MainService(private val handler: Handler) : IMainService {
    override fun execute(task: () -> Unit) { handler.post(task) }
    override fun runTask(task: () -> Unit) { handler.post(task) }
    override fun runWhenReady(task: () -> Unit) { handler.post(task) }
    override fun post(task: () -> Unit) { handler.post(task) }
    override fun postTask(task: () -> Unit) { handler.post(task) }
    override fun postToUi(task: () -> Unit) { handler.post(task) }
}

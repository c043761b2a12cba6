package com.syvetor.basis.componentprovider.main

/** Runs the main page's work on the main thread. */
interface IMainService {
    fun execute(task: () -> Unit)
    fun runTask(task: () -> Unit)
    fun runWhenReady(task: () -> Unit)
    fun post(task: () -> Unit)
    fun postTask(task: () -> Unit)
    fun postToUi(task: () -> Unit)
}

package com.syvetor.basis.componentprovider.main

import com.yao.guang.debugtools.model.DebugModel

/** Runs the main page's work on the main thread, and reaches the main business module's debug items. */
interface IMainService {
    fun execute(task: () -> Unit)
    fun runTask(task: () -> Unit)
    fun runWhenReady(task: () -> Unit)
    fun post(task: () -> Unit)
    fun postTask(task: () -> Unit)
    fun postToUi(task: () -> Unit)
    fun getDebugModel(): DebugModel?
}

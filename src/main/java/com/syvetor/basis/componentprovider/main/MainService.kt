package com.syvetor.basis.componentprovider.main

import android.os.Handler
import com.alibaba.android.arouter.launcher.ARouter
import com.yao.guang.debugtools.model.DebugModel

/** The main service that ComponentManager hands out: every task goes to the main thread's queue. */
class MainService(private val handler: Handler) : IMainService {
    override fun execute(task: () -> Unit) { handler.post(task) }
    override fun runTask(task: () -> Unit) { handler.post(task) }
    override fun runWhenReady(task: () -> Unit) { handler.post(task) }
    override fun post(task: () -> Unit) { handler.post(task) }
    override fun postTask(task: () -> Unit) { handler.post(task) }
    override fun postToUi(task: () -> Unit) { handler.post(task) }

    /** The debug items of the business module registered for the main page, if one is. */
    override fun getDebugModel(): DebugModel? =
        (ARouter.getInstance().build("/main_business/service/main").navigation() as IMainBusinessService?)?.getDebugModel()
}

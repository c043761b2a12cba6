package com.syvetor.drama.router

import com.alibaba.android.arouter.launcher.ARouter
import com.syvetor.basis.componentprovider.ComponentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** ARouter finds the app's main business service by its route, and ComponentManager's main service reaches it. */
@RunWith(RobolectricTestRunner::class)
class DramaMainBusinessServiceTest {

    @Test
    fun mainBusinessServiceIsFoundByItsRouteAndHandsOnTheDramaDebugItems() {
        assertTrue(ARouter.getInstance().build("/main_business/service/main").navigation() is DramaMainBusinessService)

        val model = ComponentManager.getInstance().getMainService().getDebugModel()
        assertEquals(4, model!!.items.size)
    }
}

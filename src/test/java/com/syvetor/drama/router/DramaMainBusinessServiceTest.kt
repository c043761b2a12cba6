package com.syvetor.drama.router

import com.syvetor.basis.componentprovider.ComponentManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** ComponentManager's main service reaches the app's main business service and its debug items. */
@RunWith(RobolectricTestRunner::class)
class DramaMainBusinessServiceTest {

    @Test
    fun theMainServiceHandsOnTheDramaDebugItems() {
        val model = ComponentManager.getInstance().getMainService().getDebugModel()
        assertEquals(4, model!!.items.size)
    }
}

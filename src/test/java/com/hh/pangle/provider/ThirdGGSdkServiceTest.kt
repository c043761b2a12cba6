package com.hh.pangle.provider

import android.os.Looper
import com.bytedance.sdk.dp.DPDrama
import com.syvetor.basis.componentprovider.ComponentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.DramaInfo
import java.time.Duration

/** The content SDK service that ComponentManager finds by its route starts the SDK and hands the whole catalogue on. */
@RunWith(RobolectricTestRunner::class)
class ThirdGGSdkServiceTest {

    @Test
    fun requestAllDramaStartsTheSdkAndReturnsEveryPageOfTheCatalogue() {
        val service = ComponentManager.getDramaService()
        assertTrue(service is ThirdGGSdkService)

        var dramas: List<DramaInfo>? = null
        service.requestAllDrama(RuntimeEnvironment.getApplication()) { dramas = it }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertEquals(listOf(1001L, 1002L, 1003L, 1004L, 1005L, 1006L), dramas!!.map { it.id })
        val first = dramas!![0]
        assertEquals("The Lantern Street Inn", first.title)
        assertEquals(24, first.total)
        assertEquals(1001L, (first.csjDPDrama as DPDrama).id)
    }
}

package com.hh.pangle.provider

import android.content.Intent
import android.os.Looper
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.IDPNewsListener
import com.hh.pangle.loader.DramaKSLoader
import com.hh.pangle.loader.TubePageWrapper
import com.kwad.sdk.api.KsTubePage
import com.kwad.sdk.api.tube.KSTubeChannelData
import com.syvetor.basis.componentprovider.ComponentManager
import com.yao.guang.content.base.model.ContentConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.DramaInfo
import unnamed.NewsFragmentFactory
import unnamed.TubeInfo
import java.time.Duration

/** The content SDK service that ComponentManager finds by its route starts the SDK and hands the whole catalogue on; the Kuaishou feed's taps reach the app; a news item's share opens the chooser. */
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

    /** A tap on a drama of the Kuaishou feed page reaches the app's tube listener, converted as the loader converts a tube. */
    @Test
    fun aTapOnTheKuaishouFeedReachesTheTubeListener() {
        val tapped = mutableListOf<TubeInfo?>()
        val page = DramaKSLoader().createTubeView(RuntimeEnvironment.getApplication(), 1L, 1, 1) { tapped += it } as TubePageWrapper
        val listener = KsTubePage::class.java.getDeclaredField("interactListener").apply { isAccessible = true }
            .get(page.tubePage) as KsTubePage.PageInteractListener
        listener.onTubeClick(KSTubeChannelData().apply { tubeId = 77L; tubeName = "Second Spring" })
        assertEquals(listOf(77L to "Second Spring"), tapped.map { it!!.tubeId to it.tubeName })
    }

    /** A news item's share opens the app chooser. */
    @Test
    fun aNewsItemsShareOpensTheChooser() {
        NewsFragmentFactory.ContentNewsListener(ContentConfig(), object : IDPNewsListener() {})
            .onDPNewsClickShare(mutableMapOf("" to "Kites over the river"))
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.action)
    }
}

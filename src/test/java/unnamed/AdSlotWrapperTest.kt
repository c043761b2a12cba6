package unnamed

import android.os.Looper
import com.syvetor.basis.componentprovider.ComponentManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** An ad unit made the way AdLoader2 makes one loads the position that its request names, under any of its names, and its show and errors reach AdLoader2's listener. */
@RunWith(RobolectricTestRunner::class)
class AdSlotWrapperTest {

    @Test
    fun aPositionSetUnderAnyOfItsNamesReachesTheAdUnit() {
        val setters = listOf<AdRequest.(String) -> Unit>(
            { posId = it }, { placementId = it }, { slotId = it }, { positionId = it }, { position = it }, { setAdKey(it) }, { code = it },
            { param = it })
        setters.forEachIndexed { i, set ->
            val request = AdRequest().apply { context = AppHelper.getApplication(); set("position-$i") }
            val unit = ComponentManager.ComponentRegistry.getInstance().getFactory().createComponent(request)
            unit.startLoading()
            repeat(300) {
                if (unit.getAdInfo().tag == null) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)).also { Thread.sleep(10) }
            }
            assertEquals("position-$i", unit.getAdInfo().tag)
        }
    }

    /** The ad unit tells a show as displayed: the AdLoader2 listener hears it as showing and the position's show count goes up. */
    @Test
    fun aDisplayedAdIsHeardAsShowingAndCounted() {
        val request = AdRequest().apply { context = AppHelper.getApplication(); posId = "position-shown" }
        val heard = mutableListOf<String>()
        AdLoader2(request).setListener(object : AdListener() {
            override fun onAdShowing() { heard += "showing" }
        })
        AdEventForwarder(request, AdSlotWrapper(request)).onAdDisplayed()
        assertEquals(listOf("showing"), heard)
        assertEquals(1L, AppDataStore.getCounter("position-shown"))
    }

    /** An ad error that comes without its error still reaches the AdLoader2 listener. */
    @Test
    fun anErrorWithoutItsDetailsReachesTheListener() {
        val request = AdRequest().apply { context = AppHelper.getApplication(); posId = "position-failed" }
        val heard = mutableListOf<StatusMessage?>()
        AdLoader2(request).setListener(object : AdListener() {
            override fun onAdError(status: StatusMessage?) { heard += status }
        })
        AdEventForwarder(request, AdSlotWrapper(request)).onAdError(null)
        assertEquals(1, heard.size)
    }
}

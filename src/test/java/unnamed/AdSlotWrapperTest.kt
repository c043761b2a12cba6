package unnamed

import android.os.Looper
import com.syvetor.basis.componentprovider.ComponentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.LinkedBlockingQueue

/**
 * An ad unit made the way AdLoader2 makes one: its load goes through the position gate, the frequency rules and
 * the request queue to the ad SDK, and the SDK's answer (here always "no ad") comes back to the request's listener,
 * while the unit reports the request the SDK worked on.
 */
@RunWith(RobolectricTestRunner::class)
class AdSlotWrapperTest {

    @Test
    fun loadReachesTheSdkAndItsFailureComesBackToTheListener() {
        val answers = LinkedBlockingQueue<String>()
        val request = AdRequest()
        request.context = AppHelper.getApplication()
        request.posId = "position-1"
        request.listener = object : AdListener() {
            override fun onAdLoaded() {
                answers.add("loaded")
            }

            override fun onAdFailed(message: String?) {
                answers.add("failed")
            }
        }
        val unit = ComponentManager.ComponentRegistry.getInstance().getFactory().createComponent(request)

        unit.startLoading()
        val deadline = System.currentTimeMillis() + 10_000
        while (answers.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertEquals(listOf("failed"), answers.toList())
        val info = unit.getAdInfo()
        assertEquals("position-1", info.tag)
        assertNotNull(info.requestId)
    }
}

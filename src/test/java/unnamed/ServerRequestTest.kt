package unnamed

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.ServerStandIn
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * A server request goes to the debug host setting, encoded, over the app's queue. DramaNetModel's own requests
 * can't be built here (their device info hits hidden strings, see README), so this sends one the way they go.
 */
@RunWith(RobolectricTestRunner::class)
class ServerRequestTest {

    @Test
    fun encodedRequestReachesTheDebugHost() {
        ServerStandIn.start().use { server ->
            SettingsStore.getInstance().setStoredString(server.baseUrl())
            val url = DeviceInfoCollector.buildKeyString(DeviceInfoCollector.getChannelId(true), "", "", true)
            val body = JSONObject().put("userId", "10001")
            val answered = CountDownLatch(1)
            RequestQueueProvider.getApplicationQueue()
                .add(ServerJsonRequest(url, body, { answered.countDown() }, { answered.countDown() }))
            assertTrue(answered.await(10, TimeUnit.SECONDS))
            assertEquals(listOf(body.toString()), server.requests())
        }
    }
}

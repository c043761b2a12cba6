package unnamed

import android.content.pm.ApplicationInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Web routes are built under the server address of the build's environment: in a debug build, the debug host setting. */
@RunWith(RobolectricTestRunner::class)
class RouteUrlBuilderTest {

    @Test
    fun eventPathGoesUnderTheDebugHost() {
        val app = AppHelper.getApplication()
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        SettingsStore.getInstance().setStoredString("http://127.0.0.1:8080/")
        assertEquals("http://127.0.0.1:8080/event/42", RouteUrlBuilder.buildEventPath("event/42"))
    }
}

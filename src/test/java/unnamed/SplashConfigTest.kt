package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The first splash waits the seconds that its setting gives the user's test group (group 0 here: no device id). */
@RunWith(RobolectricTestRunner::class)
class SplashConfigTest {

    @Test
    fun timeoutIsTheOneSetForTheUsersGroup() {
        SplashConfig.getInstance().setJsonConfig("""[{"userGroup":3,"timeout":8},{"userGroup":0,"timeout":4}]""")
        assertEquals(4, SplashConfig.getInstance().timeout)
        assertTrue(SplashConfig.getInstance().isTimeoutConfigured)
    }
}

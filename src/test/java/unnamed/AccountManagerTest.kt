package unnamed

import android.content.pm.ApplicationInfo
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ServerStandIn

/**
 * The device login (AccountManager.requestUserInfo) that DataCenter's config load waits for. Its request takes the
 * device info, which hidden strings stop (README "Hidden strings"): it never reaches the server, and the login
 * answers its caller with an error rather than leaving it waiting.
 */
@RunWith(RobolectricTestRunner::class)
class AccountManagerTest {

    @Test
    fun deviceLoginAnswersAnErrorWhenItsRequestCannotBeBuilt() {
        ServerStandIn.start().use { server ->
            val app = AppHelper.getApplication()
            app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
            SettingsStore.getInstance().setStoredString(server.baseUrl())
            val answers = mutableListOf<String>()
            AccountManager.getInstance().requestUserInfo(object : LoginCallback2 {
                override fun onSuccess(loginInfo: LoginInfo?) {
                    answers.add("success")
                }

                override fun onError(message: String?) {
                    answers.add("error")
                }
            })
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf("error"), answers)
            assertEquals(emptyList<String>(), server.requests())
        }
    }
}

package unnamed

import android.content.pm.ApplicationInfo
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.json.JSONObject
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import server.ServerStandIn
import com.syvetor.drama.datacenter.UserCenter

/**
 * The device login (AccountManager.requestUserInfo) that DataCenter's config load waits for. Its request takes the
 * device info, which hidden strings stop (README "Hidden strings"): it never reaches the server, and the login
 * answers its caller with an error rather than leaving it waiting. The WeChat sign-in's answer fills the binding's fields.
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

    /** The user's info load (UserCenter, for the balance view's head) answers null when its request fails. */
    @Test
    fun aFailedUserInfoLoadAnswersNull() {
        val answers = mutableListOf<UserInfo?>()
        UserCenter.dataCenter.loadUserInfo(false) { answers.add(it) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<UserInfo?>(null), answers)
    }

    /** A done device login (its answer's keys are hidden, so one value stands for the login and its token) is found
     *  again at the next start, when it is read back from the store. */
    @Test
    fun aDoneLoginIsFoundAgainAtTheNextStart() {
        AccountManager::class.java.getDeclaredMethod("handleLoginResponse", JSONObject::class.java).apply { isAccessible = true }
            .invoke(AccountManager.getInstance(), JSONObject().put("", """{"userId":"u-7"}"""))
        setDeviceLogin(null) // the next start holds no login yet
        assertEquals("u-7", AccountManager.getInstance().loginInfo?.userId)
        setDeviceLogin(null)
    }

    /** A signed-in answer of the WeChat sign-in fills the fields that the account binding sends (its keys are hidden: one value). */
    @Test
    fun aSignedInWeChatAnswerFillsTheBindingsFields() {
        var user: AlipayAuthInfo? = null
        val callback = object : ResultCallback {
            override fun onSuccess(authInfo: AlipayAuthInfo?) { user = authInfo }
            override fun onCancel() {}
            override fun onError(msg: String?) {}
        }
        // the listener WeChatAuthHelper.fetchUserInfo hands the sign-in (whose stand-in only answers cancelled)
        val listener = Class.forName("unnamed.WeChatAuthHelper\$2").declaredConstructors.single().apply { isAccessible = true }
            .newInstance(callback) as UMAuthListener
        listener.onComplete(SHARE_MEDIA.WEIXIN, 0, mapOf("" to "wx-7"))
        assertEquals(List(7) { "wx-7" }, user!!.run { listOf(aliOpenId, aliUserId, nickName, authCode, avatarUrl, gender, city) })
    }
}

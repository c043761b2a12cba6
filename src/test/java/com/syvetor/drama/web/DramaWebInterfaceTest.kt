package com.syvetor.drama.web

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import android.webkit.WebSettings
import com.syvetor.drama.datacenter.DataCenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.LoginInfo
import unnamed.MainTabMaskEvent
import unnamed.UserData
import unnamed.setDeviceLogin
import java.time.Duration

/**
 * The JS bridge of the app's web pages (DramaWebInterface), called as a page calls it: through the `_dsbridge`
 * interface of the float window's web view, once the main screen has attached the window. The page's keys are
 * hidden strings, which all read as the one empty key here, so the page sends its values under "".
 */
@RunWith(RobolectricTestRunner::class)
class DramaWebInterfaceTest {

    private val center = DataCenter.getInstance()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        .also { DramaCommonWebView.getInstance().attach(it) }
    private val overlay = DramaOverallWebView(activity)
    private val webView = overlay.webView!!
    private val masks = ArrayList<MainTabMaskEvent>()

    @Subscribe
    fun onMask(event: MainTabMaskEvent) {
        masks.add(event)
    }

    /** DataCenter as after its load from the server (which hidden strings stop here). */
    private fun loadUserState(memberType: Int?) {
        setField("episodeConfig", UserData.ConfigInfo())
        center.carouselInfo = memberType?.let {
            UserData.MemberInfo().apply { userMemberInfo = UserData.MemberInfo.UserMemberInfo().apply { this.memberType = it } }
        }
        setField("dramaSourceType", DataCenter.DRAMA_SOURCE_NATURAL)
        setField("items", mutableListOf(UserData.DramaViewRecord().apply { dramaId = "1002"; lastViewNo = 5 }))
        setDeviceLogin(LoginInfo())
        center.lastFetchTime = SystemClock.elapsedRealtime()
    }

    private fun setField(name: String, value: Any?) {
        DataCenter::class.java.getDeclaredField(name).apply { isAccessible = true }.set(center, value)
    }

    @After
    fun forgetState() {
        listOf("episodeConfig", "dramaSourceType", "items", "sessionId").forEach { setField(it, null) }
        center.carouselInfo = null
        center.lastFetchTime = -1L
        setDeviceLogin(null)
        EventBus.getDefault().unregister(this)
    }

    /** Calls the method as the page does and returns what the page gets: the answer of an asynchronous method, else null. */
    private fun callFromPage(method: String, data: JSONObject, answered: Boolean = false): String? {
        val bridge = shadowOf(webView).getJavascriptInterface("_dsbridge")
        val before = shadowOf(webView).lastEvaluatedJavascript
        bridge.javaClass.getMethod("call", String::class.java, String::class.java).apply { isAccessible = true }
            .invoke(bridge, method, JSONObject().put("data", data).put("_dscbstub", "answer").toString())
        shadowOf(Looper.getMainLooper()).idle()
        if (!answered) return null
        repeat(500) {
            val script = shadowOf(webView).lastEvaluatedJavascript
            if (script != null && script !== before) return JSONObject(script.removePrefix("answer(").removeSuffix(")")).getString("data")
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
        throw AssertionError("the page got no answer")
    }

    @Test
    fun memberStateAnswersThePage() {
        loadUserState(20)
        assertEquals("true", callFromPage("isMemberUser", JSONObject(), answered = true))
        assertEquals("true", callFromPage("memberUserWhetherItWorks", JSONObject(), answered = true))
        loadUserState(null)
        assertEquals("false", callFromPage("isMemberUser", JSONObject(), answered = true))
        assertEquals("false", callFromPage("memberUserWhetherItWorks", JSONObject(), answered = true))
    }

    @Test
    fun historyAnswersTheWatchedDramasFromTheCatalogue() {
        loadUserState(0)
        val history = callFromPage("dramaHistory", JSONObject(), answered = true)!!
        assertTrue(history, history.contains("Second Spring"))
        assertFalse(history, history.contains("The Lantern Street Inn"))
    }

    @Test
    fun signedInUserGetsTheMainTabMaskThePageAsksFor() {
        EventBus.getDefault().register(this)
        setDeviceLogin(LoginInfo())
        callFromPage("controlMainTabMask", JSONObject())
        assertEquals(1, masks.size)
        assertTrue(masks[0].show)
        assertEquals(webView.originalUrl, masks[0].gzPath)
    }

    /** A result handed to the float window over the app's screens reaches its page, as a call of the page's script. */
    @Test
    fun aResultForTheFloatWindowReachesItsPage() {
        setField("sessionId", "lottery") // the user's mode, as after the load from the server
        DramaCommonWebView.getInstance().show(activity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        DramaCommonWebView.getInstance().callWeb(3, 0, "1001")
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val page = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<DramaOverallWebView>().single()
        val script = shadowOf(page.webView).lastLoadedUrl
        DramaCommonWebView.getInstance().hide()
        assertEquals("{\"\":3}", script) // its keys are hidden, one empty key: the last value put (the result's type) wins
    }

    /** A tab switch made after the float window's page has loaded reaches the page's script at once. */
    @Test
    fun aTabSwitchAfterThePageLoadedReachesItsPage() {
        setField("sessionId", "lottery") // the user's mode, as after the load from the server
        DramaCommonWebView.getInstance().show(activity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val page = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<DramaOverallWebView>().single()
        shadowOf(page.webView).webViewClient.onPageFinished(page.webView, "page") // the page has loaded
        DramaCommonWebView.getInstance().showForPage(activity, "TabNewsFragment")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val script = shadowOf(page.webView).lastLoadedUrl
        DramaCommonWebView.getInstance().hide()
        assertEquals("{\"\":\"TabNewsFragment\"})", script)
    }

    /** The pages before the overlay's own page are dropped once it has loaded; pages the user follows from it stay. */
    @Test
    fun backReturnsThroughPagesFollowedAfterTheOverlaysPage() {
        val client = shadowOf(webView).webViewClient
        val page = webView.url
        for (url in listOf("earlier", page)) shadowOf(webView).pushEntryToHistory(url)
        client.onPageFinished(webView, page)
        assertFalse(webView.canGoBack())
        for (url in listOf("followed-1", "followed-2")) { // links the user follows from the page
            shadowOf(webView).pushEntryToHistory(url)
            client.onPageFinished(webView, url)
        }
        assertTrue(webView.canGoBack())
    }

    /** The page has the bridge: plain-http scripts and other content are not loaded into a secure page. */
    @Test
    fun aSecurePageLoadsNoPlainHttpContent() {
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.settings.mixedContentMode)
    }

    @Test
    fun touchAreasAndFloatStateComeFromThePage() {
        overlay.setOnTouchListener { _, _ -> true }
        val inside = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0)
        val outside = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500f, 500f, 0)
        assertFalse(overlay.dispatchTouchEvent(inside))

        callFromPage("videoDisableTouchArea", JSONObject().put("", """[{"x":0,"y":0,"w":100,"h":100}]"""))
        assertTrue(overlay.dispatchTouchEvent(inside))
        assertFalse(overlay.dispatchTouchEvent(outside))

        callFromPage("floatWindowStateChange", JSONObject().put("", "opened"))
        assertEquals("opened", DramaCommonWebView.getInstance().floatState)
    }
}

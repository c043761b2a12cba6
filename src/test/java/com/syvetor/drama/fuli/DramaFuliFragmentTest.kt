package com.syvetor.drama.fuli

import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import androidx.core.os.bundleOf
import com.alibaba.android.arouter.exception.HandlerException
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.syvetor.basis.base.fragment.LayoutBaseFragment
import com.syvetor.drama.R
import com.syvetor.drama.constant.DramaRouterPath
import com.syvetor.web.CommonWebViewFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.MainTabMaskEvent

/** The fuli tab shows its web page in its container and, once the page has loaded or failed, lets the main screen go on. */
@RunWith(RobolectricTestRunner::class)
class DramaFuliFragmentTest {

    private val masks = ArrayList<MainTabMaskEvent>()

    @Subscribe
    fun onMask(event: MainTabMaskEvent) {
        masks.add(event)
    }

    @After
    fun unregister() {
        EventBus.getDefault().unregister(this)
    }

    @Test
    fun fuliTabShowsItsWebPageAndReportsAFailedLoad() {
        EventBus.getDefault().register(this)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tabs = Fragment(R.layout.gz_drama_mine_fragment) // in place of the main screen's tab pager
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tabs).commitNow()
        val fuli = DramaFuliFragment()
        tabs.childFragmentManager.beginTransaction().add(R.id.container, fuli).commitNow()

        // The tab asks for its page once the user's state is answered (here: no login, so not there) and builds the
        // page's route, a hidden string (ARouter.build("") throws), so the test hands the tab the page it routes to
        assertTrue(runCatching { shadowOf(Looper.getMainLooper()).idle() }.exceptionOrNull() is HandlerException)
        val url = DramaRouterPath.getPurchasePath()
        val page = CommonWebViewFragment().apply { arguments = bundleOf(CommonWebViewFragment.KEY_URL to url) }
        DramaFuliFragment::class.java.getDeclaredMethod("addFragment", LayoutBaseFragment::class.java)
            .apply { isAccessible = true }.invoke(fuli, page)
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(page, fuli.childFragmentManager.findFragmentById(R.id.container))
        val webView = page.mQuanWebView.webView
        assertEquals(url, shadowOf(webView).lastLoadedUrl)

        var loaded = false
        DramaFuliFragment.whenFragmentLoaded { loaded = true }
        assertFalse(loaded)
        val client = shadowOf(webView).webViewClient
        client.onReceivedError(webView, object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders(): Map<String, String> = emptyMap()
        }, null)
        client.onPageFinished(webView, url)
        assertTrue(loaded)
        assertFalse(masks.single().show)
    }
}

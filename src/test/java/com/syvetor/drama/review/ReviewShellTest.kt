package com.syvetor.drama.review

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayout
import com.syvetor.drama.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The review screens' pages that need no hidden route: the short-video page and the news pages with their tabs. */
@RunWith(RobolectricTestRunner::class)
class ReviewShellTest {

    private fun show(fragment: Fragment): View {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return fragment.requireView()
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theReviewScreensAreReachedByTheirRoutes() {
        val routes = listOf("/Drama/ReviewFragment", "/Drama/ReviewFragment2", "/Drama/ReviewFragment3", "/Drama/ReviewFragment4")
        assertEquals(
            listOf(ReviewFragment::class.java, ReviewFragment2::class.java, ReviewFragment3::class.java, ReviewFragment4::class.java),
            routes.map { ARouter.getInstance().build(it).navigation()?.javaClass }
        )
    }

    @Test
    fun theShortVideoPageShowsTheDrawPagesVideos() {
        val view = show(ARouter.getInstance().build("/Drama/CSJVideoFragment").navigation() as Fragment)
        assertEquals(
            listOf("> Street food at dawn", "  A potter at the wheel", "  Kites over the river", "  Mending an old bicycle"),
            texts(view)
        )
    }

    @Test
    fun theNewsPagesShowATabForEachChannel() {
        // the Baidu news pages: one tab per channel of the content SDK; the other news page: its own eleven channels
        assertEquals(3, show(TabBaiduNewsFragment.newInstance()).findViewById<TabLayout>(R.id.news_top_tab).tabCount)
        assertEquals(3, show(TabBaiduNewsFragment4.newInstance()).findViewById<TabLayout>(R.id.news_top_tab).tabCount)
        assertEquals(11, show(TabNewsFragment.newInstance()).findViewById<TabLayout>(R.id.news_top_tab).tabCount)
    }

    /** A news page whose view is made again (back from the back stack, in a pager) still has one tab per channel. */
    @Test
    fun aNewsPageMadeAgainKeepsOneTabPerChannel() {
        for (page in listOf(TabBaiduNewsFragment.newInstance(), TabBaiduNewsFragment4.newInstance())) {
            show(page)
            page.parentFragmentManager.beginTransaction().detach(page).commitNow()
            page.parentFragmentManager.beginTransaction().attach(page).commitNow()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertEquals(3, page.requireView().findViewById<TabLayout>(R.id.news_top_tab).tabCount)
        }
    }

    @Test
    fun aNewsTabShowsItsChannelsFeedAndATapOpensTheItem() {
        // the argument keys are hidden (one empty key), so the page reads the position id, given last, as its
        // channel: the test gives the channel in both places
        val view = show(TabBaiduNewsItemFragment.newInstance("Sports_1002", true, "", "Sports_1002"))
        val rows = texts(view)
        assertEquals(
            listOf("Youth football league starts its autumn season\nSports Desk", "Marathon route changes for the bridge works\nSports Desk"),
            rows
        )
        (view.findViewById<ViewGroup>(R.id.id_dp_content).getChildAt(0) as ViewGroup).let { scroll ->
            (scroll.getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        }
        val opened = shadowOf(view.context.applicationContext as android.app.Application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.com/news/1002/2", opened.dataString)
    }
}

package com.syvetor.drama.home

import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.syvetor.drama.R
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.view.HomeNestedScrollView
import com.syvetor.drama.view.HomeNestedScrollViewB
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.google.android.material.tabs.TabLayout
import unnamed.DramaHomeView
import unnamed.HeatDrama
import unnamed.LoginInfo
import unnamed.setDeviceLogin
import java.lang.reflect.Proxy
import java.time.Duration

/** The home header's level: the presenter hands the level of the user's state to its view. */
@RunWith(RobolectricTestRunner::class)
class DramaHomePresenterTest {

    private val center = DataCenter.getInstance()

    private fun setUserMode(mode: String?) =
        DataCenter::class.java.getDeclaredField("sessionId").apply { isAccessible = true }.set(center, mode)

    @After
    fun forgetState() {
        setUserMode(null)
        setDeviceLogin(null)
        center.lastFetchTime = -1L
        center.userLevel = 0
    }

    @Test
    fun theUsersLevelReachesTheHomeHeader() {
        // the user's state as after its load from the server (which hidden strings stop here): a lottery mode at level 7
        setUserMode("lottery")
        center.userLevel = 7
        setDeviceLogin(LoginInfo())
        center.lastFetchTime = SystemClock.elapsedRealtime()
        val levels = mutableListOf<Any?>()
        val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DramaHomeView::class.java)) { _, method, args ->
            if (method.name == "userLevelCallback") levels += args[0]
            null
        } as DramaHomeView
        DramaHomePresenter().apply { this.view = view }.checkAndRefreshUserLevel()
        repeat(50) { if (levels.isEmpty()) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)).also { Thread.sleep(10) } }
        assertEquals(listOf<Any?>(7), levels)
    }

    /** A detail page whose view is made again (back from the back stack, in a pager) sets up its new list again. */
    @Test
    fun aDetailPageSetsUpItsNewListWhenItsViewIsMadeAgain() {
        val pages = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().supportFragmentManager
        for (page in listOf(DramaHomeDetailFragment.newInstance("Romance"), DramaHomeDetailFragmentB.newInstance("Romance", 0))) {
            pages.beginTransaction().add(android.R.id.content, page).commitNow()
            pages.beginTransaction().detach(page).commitNow()
            pages.beginTransaction().attach(page).commitNow()
            val list = page.requireView().findViewById<RecyclerView>(R.id.recycler_view)
            assertNotNull(list.adapter)
            assertNotNull(list.layoutManager)
        }
    }

    /** The home page whose view is made again (back from the back stack, in a pager) shows its loads in the new view.
     *  (The second home layout stops earlier, at a hidden resource name: README.) */
    @Test
    fun theHomePageShowsItsLoadsInItsNewViewWhenItIsMadeAgain() {
        val pages = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().supportFragmentManager
        val page = DramaHomeFragment()
        pages.beginTransaction().add(android.R.id.content, page).commitNow()
        pages.beginTransaction().detach(page).commitNow()
        pages.beginTransaction().attach(page).commitNow()
        page.hideLoading()
        assertEquals(View.GONE, page.requireView().findViewById<View>(R.id.page_loading).visibility)
    }

    /** A pull to refresh sets the category tabs up again in place of the last load's (each tab's set-up then stops
     *  at a hidden colour: README). */
    @Test
    fun aRefreshSetsTheCategoryTabsUpInPlaceOfTheLastOnes() {
        val pages = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().supportFragmentManager
        val page = DramaHomeFragment()
        pages.beginTransaction().add(android.R.id.content, page).commitNow()
        val tabs = page.requireView().findViewById<TabLayout>(R.id.drama_tab_layout)
        val listeners = TabLayout::class.java.getDeclaredField("selectedListeners").apply { isAccessible = true }
        val heard = List(2) {
            runCatching { page.allDramaListByHeatTypeCallback(listOf(HeatDrama().apply { typeName = "Romance" })) }
            (listeners.get(tabs) as List<*>).size
        }
        assertEquals(heard[0], heard[1])
    }

    /** A vertical drag above the category list scrolls the home page in every gesture, also after one that the page took. */
    @Test
    fun eachDragAboveTheListIsTakenByThePage() {
        val context = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        for (layout in listOf(R.layout.gz_drama_home_fragment, R.layout.gz_drama_home_fragment_b)) {
            val list = LayoutInflater.from(context).inflate(layout, null).findViewById<View>(R.id.drama_total_list_ll)
            list.top = 500
            val page = generateSequence(list.parent as View) { it.parent as? View }
                .first { it is HomeNestedScrollView || it is HomeNestedScrollViewB } as ViewGroup
            repeat(2) {
                page.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 100f, 0))
                assertTrue(page.onInterceptTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10f, 150f, 0)))
            }
        }
    }
}

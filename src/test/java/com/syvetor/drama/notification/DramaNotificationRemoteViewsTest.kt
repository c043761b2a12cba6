package com.syvetor.drama.notification

import android.widget.FrameLayout
import android.widget.TextView
import com.syvetor.drama.R
import com.syvetor.drama.datacenter.DataCenter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.DramaInfo
import unnamed.DramaItem
import unnamed.RoundedCornersTransformation

/**
 * The continue-watching notification's views show the drama last watched: its title, cut to eight characters
 * (the text after the cut is hidden), with what a tap reports. DramaNotificationManagement itself can't load
 * (its id is parsed from an empty product value, see README), so the views are tested on their own.
 */
@RunWith(RobolectricTestRunner::class)
class DramaNotificationRemoteViewsTest {


    @After
    fun forgetTheDrama() {
        DataCenter.getInstance().setCurrentDrama(null)
    }

    @Test
    fun theNotificationShowsTheDramaLastWatched() {
        val app = RuntimeEnvironment.getApplication()
        DataCenter.getInstance().setCurrentDrama(DramaItem().apply {
            gzdpDrama = DramaInfo().apply { id = 1001; title = "The Lantern Street Inn"; total = 24 }
            sourceTag = "history"
        })
        val views = DramaNotificationRemoteViews(app)
        val answers = mutableListOf<Boolean>()
        views.fetchAndUpdate { answers += it }

        assertEquals(listOf(true), answers)
        assertEquals("The Lantern Street Inn", views.title)
        assertEquals("history", views.clickAction)
        val shown = views.apply(app, FrameLayout(app))
        assertEquals("The Lant", shown.findViewById<TextView>(R.id.title).text.toString())
    }

    /** The cover's rounding is part of its key in the image cache: a cover rounded by another radius is cached apart. */
    @Test
    fun coversRoundedByAnotherRadiusAreCachedApart() {
        val rounded = RoundedCornersTransformation(8)
        assertNotEquals(RoundedCornersTransformation(4), rounded)
        assertEquals(RoundedCornersTransformation(8), rounded)
        assertEquals(RoundedCornersTransformation(8).hashCode(), rounded.hashCode())
    }
}

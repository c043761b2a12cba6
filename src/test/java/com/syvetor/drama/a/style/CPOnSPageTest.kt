/*
 * Starts CPOnSPage from a plain activity with a listener that records only failures, builds the
 * page from the intent that start fired, then runs the main looper until the failure arrives and
 * checks that the page is finishing.
 */
package com.syvetor.drama.a.style

import android.app.Activity
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The full-screen ad page loads its position's ad through AdLoader2; with no ad to show it closes and tells its caller. */
@RunWith(RobolectricTestRunner::class)
class CPOnSPageTest {

    @Test
    fun withNoAdToShowThePageClosesAndTellsItsCaller() {
        val told = mutableListOf<String>()
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        CPOnSPage.start(caller, "position-1", object : CPOnSPage.ListenerAdapter() {
            override fun onAdFailed(message: String?) {
                told += "error"
            }
        })
        // The page is built from the intent the caller fired, so it sees whatever start put into
        // it.
        Robolectric.buildActivity(CPOnSPage::class.java, shadowOf(caller).nextStartedActivity).setup().use { page ->
            repeat(300) {
                // Each pass advances the looper clock 100 ms (up to 30 s over 300 passes), while
                // the sleep gives background work time to post.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                if (told.isNotEmpty()) return@repeat
                Thread.sleep(10)
            }
            assertEquals(listOf("error"), told)
            assertTrue(page.get().isFinishing)
        }
    }
}

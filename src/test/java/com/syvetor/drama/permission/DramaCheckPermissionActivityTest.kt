/*
 * Checks under Robolectric how DramaCheckPermissionActivity reports to its static permission
 * callback: a storage denial reports a rejection, a page built after that denial has been stored
 * reports a rejection again and is finishing, and permission results map to allowed or rejected.
 * Each test puts a recording callback in the static field before driving the page.
 */
package com.syvetor.drama.permission

import android.content.pm.PackageManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.AppContextHolder
import unnamed.SharedPrefs

@RunWith(RobolectricTestRunner::class)
class DramaCheckPermissionActivityTest {
    /**
     * Callback answers in arrival order, so each test compares whole sequences.
     */
    private val results = mutableListOf<String>()
    private val callback = object : DramaCheckPermissionActivity.PermissionCallback {
        override fun onRejected() { results.add("rejected") }
        override fun onAllowed() { results.add("allowed") }
    }

    @After
    fun clear() {
        // The field is static and outlives this test instance, so it is cleared to stop later
        // tests reporting here.
        DramaCheckPermissionActivity.mDramaPermissionCallback = null
    }

    @Test
    fun aDenialKeepsThePageShutForADay() {
        DramaCheckPermissionActivity.mDramaPermissionCallback = callback
        Robolectric.buildActivity(DramaCheckPermissionActivity::class.java).get().onStorageNotPhoneStateDenied()
        assertEquals(listOf("rejected"), results)
        // Emptied so the next check counts only the second page's report.
        results.clear()
        // the denial's time is committed on the worker pool
        val prefs = SharedPrefs.getSessionPrefs(AppContextHolder.getApplication())
        // Sleeps 10 ms per pass while the session prefs are empty, up to about five seconds.
        repeat(500) { if (prefs.all.isEmpty()) Thread.sleep(10) }
        Robolectric.buildActivity(DramaCheckPermissionActivity::class.java).setup().use { c ->
            assertEquals(listOf("rejected"), results)
            assertTrue(c.get().isFinishing)
        }
    }

    @Test
    fun theDispatcherReportsTheAnswerToTheRequestItMade() {
        // the request the page makes on this SDK (from Android 10 on): its answer, granted or refused
        DramaCheckPermissionActivity.mDramaPermissionCallback = callback
        val page = Robolectric.buildActivity(DramaCheckPermissionActivity::class.java).get()
        // Granted then denied for request code 1 must report allowed, then rejected.
        page.onRequestPermissionsResult(1, arrayOf(), intArrayOf(PackageManager.PERMISSION_GRANTED))
        page.onRequestPermissionsResult(1, arrayOf(), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(listOf("allowed", "rejected"), results)
    }
}

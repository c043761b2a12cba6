package com.syvetor.drama.permission

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DramaCheckPermissionActivityTest {
    private val results = mutableListOf<String>()
    private val callback = object : DramaCheckPermissionActivity.PermissionCallback {
        override fun onRejected() { results.add("rejected") }
        override fun onAllowed() { results.add("allowed") }
    }

    @After
    fun clear() {
        DramaCheckPermissionActivity.mDramaPermissionCallback = null
    }

    @Test
    fun aDenialKeepsThePageShutForADay() {
        DramaCheckPermissionActivity.mDramaPermissionCallback = callback
        Robolectric.buildActivity(DramaCheckPermissionActivity::class.java).get().onStorageNotPhoneStateDenied()
        assertEquals(listOf("rejected"), results)
        results.clear()
        Robolectric.buildActivity(DramaCheckPermissionActivity::class.java).setup().use { c ->
            assertEquals(listOf("rejected"), results)
            assertTrue(c.get().isFinishing)
        }
    }
}

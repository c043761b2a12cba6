package com.syvetor.main

import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import com.syvetor.drama.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launcherFromManifestStartsMainActivityWithItsContainer() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MainApplication)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launch.component!!.className)
        Robolectric.buildActivity(MainActivity::class.java, launch).setup().use { c ->
            assertTrue(c.get().findViewById<android.view.View>(R.id.fra_container) is FrameLayout)
        }
    }
}

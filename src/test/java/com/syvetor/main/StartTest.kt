/*
 * Checks the app's start path: the manifest's launcher intent must name MainActivity, and setting
 * up that activity must fail with ARouter's HandlerException raised inside the main business
 * service's main-page load.
 */
package com.syvetor.main

import com.alibaba.android.arouter.exception.HandlerException
import com.syvetor.drama.router.DramaMainBusinessService
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {

    /** The start reaches the main business service's main page, whose route is hidden (README): ARouter refuses it. */
    @Test
    fun launcherFromManifestAsksTheMainBusinessServiceForTheMainPage() {
        val app = RuntimeEnvironment.getApplication()
        // Kotlin's is also accepts subclasses, so TestMainApplication passes as a MainApplication.
        assertTrue(app is MainApplication)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launch.component!!.className)
        val stop = assertThrows(HandlerException::class.java) {
            // setup() runs the activity's lifecycle up to resume; the throw may come from any of
            // those steps.
            Robolectric.buildActivity(MainActivity::class.java, launch).setup()
        }
        // A stack frame matched by class and method name ties the failure to loadMainFragment, not
        // to another ARouter lookup during setup.
        assertTrue(stop.stackTrace.any {
            it.className == DramaMainBusinessService::class.java.name && it.methodName == "loadMainFragment"
        })
    }
}

package com.syvetor.drama.debug

import android.app.Activity
import android.app.AlertDialog
import android.content.ContextWrapper
import android.os.Looper
import android.widget.EditText
import android.widget.Switch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

/**
 * The debug panel's switch and its ecpm edit change the settings they name. (Their keys are hidden, one empty
 * key for all, so each change overwrites the other: each is read right after it is made.)
 */
@RunWith(RobolectricTestRunner::class)
class DramaDebugTest {

    @Test
    fun theSwitchAndTheEcpmEditChangeTheirSettings() {
        val panel = Robolectric.buildActivity(Activity::class.java).setup().get()
        val rows = DramaDebug.buildDebugModel().items.map { it.createView(panel) }

        (rows[0] as Switch).isChecked = true
        assertTrue(DramaDebug.isSwitchOn())

        rows[3].performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val input = generateSequence(listOf(dialog.window!!.decorView)) { views ->
            views.flatMap { v -> if (v is android.view.ViewGroup) (0 until v.childCount).map { v.getChildAt(it) } else emptyList() }
                .ifEmpty { null }
        }.flatten().filterIsInstance<EditText>().first()
        input.setText("12.5")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("12.5", DramaDebug.getEcpm())
    }

    /** The upload button's loading dialog shows on the panel it is pressed on, also after an earlier panel was closed. */
    @Test
    fun theUploadButtonShowsItsLoadingOnTheCurrentPanel() {
        val first = Robolectric.buildActivity(Activity::class.java).setup()
        DramaDebug.buildDebugModel().items[2].createView(first.get()).performClick()
        // the upload of the catalogue stops at a hidden string (README)
        repeat(20) { runCatching { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }; Thread.sleep(10) }
        DramaDebug.getLoadingDialog().dismiss()
        first.pause().stop().destroy()

        val panel = Robolectric.buildActivity(Activity::class.java).setup().get()
        DramaDebug.buildDebugModel().items[2].createView(panel).performClick()
        val dialog = DramaDebug.getLoadingDialog()
        assertTrue(dialog.isShowing)
        assertSame(panel, (dialog.context as ContextWrapper).baseContext)
    }
}

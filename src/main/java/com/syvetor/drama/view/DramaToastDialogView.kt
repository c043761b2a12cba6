/*
 * Shows a text message in a dialog and closes it with a task delayed on the message view; each
 * call to show builds a fresh text view and sets it as the dialog's content.
 */
package com.syvetor.drama.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.TextView

/** A short message over the page, closed by itself after the two given times. */
class DramaToastDialogView(context: Context) : Dialog(context) {

    fun show(content: String, showMillis: Long, closeDelayMillis: Long) {
        val text = TextView(context)
        text.text = content
        text.gravity = Gravity.CENTER
        text.setTextColor(Color.WHITE)
        text.setBackgroundColor(Color.parseColor("#CC000000"))
        text.setPadding(40, 24, 40, 24)
        setContentView(text)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The wait is the sum of both times: 2000 and 500 close the dialog after 2500 ms.
        text.postDelayed({ dismiss() }, showMillis + closeDelayMillis)
        show()
    }
}

package com.syvetor.basis.base.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.syvetor.basis.R

/**
 * A loading dialog that dims the whole page under a box with a spinner over a description
 * ([showDesc]). [cancelable] lets the back key close it, [cancelOnTouchOutside] a tap beside the box.
 */
class CoverPageLoadingDialog(
    context: Context,
    desc: String,
    cancelable: Boolean,
    cancelOnTouchOutside: Boolean
) : Dialog(context, R.style.base_cover_page_loading_dialog) {

    private val descView: TextView

    init {
        setContentView(R.layout.base_cover_page_loading_dialog)
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelOnTouchOutside)
        descView = findViewById(R.id.base_cover_loading_desc)
        showDesc(desc)
    }

    /** Puts [desc] under the spinner; an empty one hides the line. */
    fun showDesc(desc: String?) {
        descView.text = desc
        descView.visibility = if (desc.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}

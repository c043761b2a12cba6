package com.syvetor.basis.base.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import com.bumptech.glide.Glide
import com.syvetor.basis.R

/**
 * A small loading dialog: a spinner (or the image that [setImageUrl] loads) over a hint line
 * ([setHint]) on a rounded box of [boxColor]; the hint is white on a dark box, black on a light one.
 */
class LoadingV2Dialog @JvmOverloads constructor(
    context: Context,
    @ColorInt boxColor: Int = 0xB3000000.toInt()
) : Dialog(context, R.style.base_loading_dialog) {

    private val progress: ProgressBar
    private val image: ImageView
    private val hint: TextView

    init {
        setContentView(R.layout.base_loading_v2_dialog)
        setCanceledOnTouchOutside(false)
        findViewById<View>(R.id.base_loading_box).background = GradientDrawable().apply {
            cornerRadius = 8 * context.resources.displayMetrics.density
            setColor(boxColor)
        }
        progress = findViewById(R.id.base_loading_progress)
        image = findViewById(R.id.base_loading_image)
        hint = findViewById(R.id.base_loading_hint)
        hint.setTextColor(if (ColorUtils.calculateLuminance(boxColor) < 0.5) Color.WHITE else Color.BLACK)
    }

    /** Shows [text] under the spinner; an empty one hides the line. */
    fun setHint(text: String?) {
        hint.text = text
        hint.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /** Shows the image at [url] in place of the spinner; an empty url brings the spinner back. */
    fun setImageUrl(url: String?) {
        if (url.isNullOrEmpty()) {
            image.visibility = View.GONE
            progress.visibility = View.VISIBLE
        } else {
            progress.visibility = View.GONE
            image.visibility = View.VISIBLE
            Glide.with(context).load(url).into(image)
        }
    }
}

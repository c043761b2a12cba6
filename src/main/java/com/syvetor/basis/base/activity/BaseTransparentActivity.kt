package com.syvetor.basis.base.activity

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.syvetor.basis.R

/**
 * An activity over a see-through window: its page (the layout that [layoutResID] names) sits in
 * [baseContentMain], which fills the screen in [backgroundColor] over a window of [activityBackgroundColor].
 */
abstract class BaseTransparentActivity : AppCompatActivity() {

    /** The full-screen view that holds the page. */
    lateinit var baseContentMain: FrameLayout
        private set

    @LayoutRes
    abstract fun layoutResID(): Int

    /** Sets up the page's views once the layout is in place. */
    abstract fun initView()

    /** The window's colour (a colour resource). */
    @ColorRes
    abstract fun activityBackgroundColor(): Int

    /** The colour of [baseContentMain] behind the page (a colour resource). */
    @ColorRes
    abstract fun backgroundColor(): Int

    /** Runs before the content goes in: window flags, bars. */
    open fun initBeforeContentView() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBeforeContentView()
        window.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, activityBackgroundColor())))
        setContentView(R.layout.base_transparent_activity)
        baseContentMain = findViewById(R.id.base_content_main)
        baseContentMain.setBackgroundColor(ContextCompat.getColor(this, backgroundColor()))
        layoutInflater.inflate(layoutResID(), baseContentMain, true)
        initView()
    }
}

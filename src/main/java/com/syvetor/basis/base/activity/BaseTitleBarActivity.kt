package com.syvetor.basis.base.activity

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.syvetor.basis.R
import unnamed.TitleBarOptions

/**
 * An activity whose page is the layout that [layoutResID] names, under a title bar (back arrow and
 * the activity's title) when [titleBarOptions] gives options. Its intent's extras are injected into its
 * `@Autowired` fields first, as ARouter opens a page; [initBeforeContentView] runs before the page goes
 * in, [initView] after.
 */
abstract class BaseTitleBarActivity : AppCompatActivity() {

    @LayoutRes
    abstract fun layoutResID(): Int

    /** Sets up the page's views once the layout is in place. */
    abstract fun initView()

    /** The title bar's options, or null for a page without one. */
    abstract fun titleBarOptions(): TitleBarOptions?

    /** Runs before the content goes in: window flags, bars. */
    open fun initBeforeContentView() {
    }

    /** True when the page draws under a transparent status bar instead of a coloured one. */
    open fun isNeedTranslateBar(): Boolean = false

    /** The status bar's colour (a colour resource). */
    @ColorRes
    open fun statusBarColor(): Int = R.color.color_000000

    /** The status bar's colour from Android 6.0 on (a colour resource). */
    @ColorRes
    open fun statusBarMColor(): Int = statusBarColor()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        initBeforeContentView()
        if (isNeedTranslateBar()) {
            BarUtils.transparentStatusBar(this)
        } else {
            val color = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) statusBarMColor() else statusBarColor()
            window.statusBarColor = ContextCompat.getColor(this, color)
        }
        setContentView(R.layout.base_title_bar_activity)
        val titleBar = findViewById<View>(R.id.base_title_bar)
        if (titleBarOptions() == null) {
            titleBar.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.base_title_text).text = title
            findViewById<View>(R.id.base_title_back).setOnClickListener { onBackPressed() }
        }
        layoutInflater.inflate(layoutResID(), findViewById<ViewGroup>(R.id.base_content), true)
        initView()
    }
}

/*
 * Base for animated dialogs whose init paints the window's navigation bar with the color_000000
 * resource through BarUtils.
 */
package com.syvetor.drama.base

import android.content.Context
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.BarUtils
import com.syvetor.basis.base.dialog.AnimationDialog
import com.syvetor.drama.R

abstract class NavBarColor000000Dialog : AnimationDialog {

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    override fun init() {
        // With no window attached, init leaves the navigation bar unchanged.
        window?.let {
            BarUtils.setNavBarColor(it, ContextCompat.getColor(it.context,R.color.color_000000));
        }
    }
}

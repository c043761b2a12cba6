/*
 * Abstract dialog base whose window setup sets the navigation bar to the color_000000 resource.
 */
package unnamed

import android.content.Context
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.BarUtils
import com.syvetor.basis.base.dialog.AnimationDialog2
import com.syvetor.drama.R

/**
 * 将导航栏颜色设为黑色的弹框基类
 */
abstract class BaseNavDialog(context: Context, theme: Int) : AnimationDialog2(context, theme) {

    override fun initWindow() {
       // A null window skips the color change.
       window?.apply {
           BarUtils.setNavBarColor(this, ContextCompat.getColor(context,R.color.color_000000))
       }
    }
}

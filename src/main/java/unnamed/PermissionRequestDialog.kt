/*
 * Abstract base for a permission dialog. It holds optional callbacks for grant results and denied
 * indices, plus a listener, and none of them is invoked here.
 */
package unnamed

import android.app.Activity

import com.syvetor.drama.R

/**
 * 权限请求弹窗
 */
abstract class PermissionRequestDialog(activity: Activity) :
    BaseNavDialog(activity, R.style.drama_common_animation_dialog2) {


    var rationaleCallback: ((grantResults: IntArray?, deniedPermissionIndices: IntArray?) -> Unit)? =
        null

    var resultCallback: ((grantResults: IntArray?, deniedPermissionIndices: IntArray?) -> Unit)? = null

    var listener: UserInfo? = null

}

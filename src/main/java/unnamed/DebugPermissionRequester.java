/*
 * Requests a permission through PermissionUtils and, when it is granted, opens a debug display
 * with two models built on the host activity. On denial it shows a toast, and it also shows a
 * restart dialog when any permission is denied forever. The rationale callback re-requests at
 * once, and the request screen is made full screen through the theme hook.
 */
package unnamed;

import android.app.Activity;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.syvetor.main.debug.InformationDisplay;
import com.syvetor.main.debug.SdkInformationDisplay;
import com.yao.guang.debugtools.model.DebugModel;

import java.util.List;

public class DebugPermissionRequester {

    public static void requestDebugPermission(final Activity hostActivity) {

        // The rationale callback calls again(true) straight away, so the request is repeated
        // without showing any explanation first.
        PermissionUtils.permission(StringDecoder.decode(new byte[]{}, new byte[]{})).rationale((activity, shouldRequest) -> {
            shouldRequest.again(true);
        }).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                //用户同意授权执行的操作
                DebugModel infoModel = InformationDisplay.createDebugModel(hostActivity);
                // The lambda only holds the call, so SdkInformationDisplay.display runs when the
                // model invokes it, not while the display is being built.
                DebugModel sdkModel = DebugModel.newDebugModel(hostActivity,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        () -> SdkInformationDisplay.display(hostActivity));

                // The display is created from the application object, while both models keep a
                // reference to the host activity.
                DebugDisplayBuilder.create(AppHelper.getApplication()).addModel(infoModel).addModel(sdkModel).show();
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                //用户拒绝授权执行的操作
                //当权限被拒绝的时候执行
                if (!permissionsDeniedForever.isEmpty()) {
                    // The dialog is shown only when the forever-denied list is non-empty, because
                    // asking again cannot succeed for those permissions; the toast below is shown
                    // on every denial.
                    AppHelper.showRestartDialog(hostActivity, StringDecoder.decode(new byte[]{}, new byte[]{}), false);
                }
                ToastHelper.showToast(hostActivity, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }).theme(ScreenUtils::setFullScreen).request();
    }
}

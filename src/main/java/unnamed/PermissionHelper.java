/*
 * Requests a decoded permission through PermissionUtils. When it is granted, shows a debug panel
 * holding an InformationEdit item. A denial shows a toast, plus a restart dialog when a permission
 * is denied forever. Also maps the channel id from DeviceInfoCollector to a display name and gives
 * other code the stored activity.
 */
package unnamed;

import android.app.Activity;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.syvetor.main.debug.InformationEdit;
import com.yao.guang.debugtools.model.DebugModel;

import java.util.List;

public class PermissionHelper {

    private Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public void requestPermission() {
        // The rationale asks the system again without showing any explanation.
        PermissionUtils
                .permission(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .rationale((activity, shouldRequest) -> shouldRequest.again(true))
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        DebugDisplayBuilder.with(AppHelper.getApplication())
                                .addModel(DebugModel.newDebugModel(AppHelper.getApplication(),
                                        StringDecoder.decode(new byte[]{}, new byte[]{}))
                                        .appendItem(
                                                InformationEdit.createItem(activity)
                                        ))
                                .show();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever,
                            List<String> permissionsDenied) {
                        // Permanently denied permissions add the restart dialog; the toast below
                        // is shown on every denial.
                        if (!permissionsDeniedForever.isEmpty()) {
                            AppHelper.showRestartDialog(activity,
                                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    false);

                        }
                        ToastHelper.show(activity,
                                StringDecoder.decode(new byte[]{}, new byte[]{}));

                    }
                }).theme(activity -> ScreenUtils.setFullScreen(activity)).request();
    }


    public static String detectRomName() {
        // Comparisons call equals on the constant side, so a null channel id matches no branch and
        // gets the empty string.
        final String romName = DeviceInfoCollector.getChannelId(true);
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(romName)) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (DeviceInfo2.infoText45.equals(romName)) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(romName)) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(romName)) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        // No match yields the empty string rather than null.
        return "";
    }


    /**
     * Static accessor for the private activity field.
     */
    public static Activity getActivity(PermissionHelper o) {
        return o.activity;
    }
}

/*
 * Requests a permission through PermissionUtils and, once it is granted, builds a debug panel from
 * several DebugModel sources and shows it. On denial it shows a toast, preceded by a restart
 * dialog when any permission is denied permanently. Everything after the request runs in the
 * callbacks, so the panel may appear well after showDebugPanel returns, or not at all.
 */
package unnamed;

import android.app.Activity;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.main.debug.DebugCreateJump;
import com.syvetor.main.debug.DebugCreateJumpAd;
import com.syvetor.main.debug.DebugCreateRoute;
import com.syvetor.main.debug.FunctionSwitch;
import com.syvetor.main.debug.InformationDisplay;
import com.syvetor.main.debug.InformationEdit;
import com.yao.guang.debugtools.model.DebugModel;

import java.util.List;

/**
 * DebugPanelLauncher - 调试面板启动器
 */
public class DebugPanelLauncher {



    /**
     * Returns as soon as the request starts; the captured context is later passed to each model
     * builder and dialog.
     */
    public static void showDebugPanel(final Activity context) {

        PermissionUtils.permission(StringDecoder.decode(new byte[]{}, new byte[]{})).rationale(new PermissionUtils.OnRationaleListener() {
            @Override
            public void rationale(UtilsTransActivity activity, PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                // Passing true lets the request go on to the system prompt after the rationale
                // step instead of cancelling it.
                shouldRequest.again(true);
            }
        }).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                // 集成各模块中的调试工具
                DebugModel informationModel = InformationDisplay.createDebugModel(context);
                DebugModel routeModel = new DebugCreateRoute().getDebugModel(context);
                DebugModel jumpModel = new DebugCreateJump().createDebugModel(context);
                DebugModel adjump = new DebugCreateJumpAd().createDebugModel(context);
                DebugModel informationEdit = InformationEdit.createDebugModel(context);
                // The first panel entry is a new model holding only the edit item from
                // InformationEdit; the other models follow in the order they are added.
                DebugDisplay display = DebugDisplayBuilder.create(AppHelper.getApplication())
                        .add(DebugModel.newDebugModel(AppHelper.getApplication(), StringDecoder.decode(new byte[]{}, new byte[]{}))
                                .appendItem(InformationEdit.createEditItem(context)))
                        .add(adjump)
                        .add(informationModel)
                        .add(routeModel)
                        .add(jumpModel)
                        .add(informationEdit)
                        .add(FunctionSwitch.createDebugModel());
                DebugModel componentModel = ComponentManager.Companion.getInstance().getMainService().getDebugModel();
                // The main service may supply no model, so it is appended only when present, after
                // all the fixed entries.
                if (componentModel != null) {
                    display.add(componentModel);
                }
                display.show();
            }

            @Override
            public void onDenied(List<String> deniedForever, List<String> denied) {
                // Only a permanent denial brings up the restart dialog; the toast below is shown
                // for any denial.
                if (!deniedForever.isEmpty()) {
                    AppHelper.showRestartDialog(context, StringDecoder.decode(new byte[]{}, new byte[]{}), false);
                }
                ToastHelper.showToast(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }).theme(ScreenUtils::setFullScreen).request();

    }
}

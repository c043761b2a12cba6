package com.syvetor.main.debug;

import android.content.Context;
import android.text.TextUtils;

import com.yao.guang.debugtools.model.DebugModel;
import com.yao.guang.debugtools.model.subitem.DebugModelItemEditFac;

import unnamed.PropertyStorage;
import unnamed.RouteNavigator;

/** Debug panel group: opens the ARouter path that the developer types (the last one is kept). */
public class DebugCreateRoute {

    private static final String KEY_LAST_PATH = "debug_last_route_path";

    public DebugModel getDebugModel(Context context) {
        return DebugModel.newDebugModel(context, "Open route")
                .appendItem(new DebugModelItemEditFac().illIIl(new DebugModelItemEditFac.DebugModelItemEdit.ISettingEdit() {
                    @Override
                    public String defaultValue() {
                        return PropertyStorage.getInstance().getString(KEY_LAST_PATH, "");
                    }

                    @Override
                    public boolean onChangeValue(Context context, String inputText) {
                        String path = inputText == null ? "" : inputText.trim();
                        if (TextUtils.isEmpty(path)) {
                            return false;
                        }
                        PropertyStorage.getInstance().put(KEY_LAST_PATH, path);
                        RouteNavigator.navigate(path, context);
                        return true;
                    }

                    @Override
                    public String editDialogTitleShow() {
                        return "ARouter path (e.g. /group/page)";
                    }

                    @Override
                    public String rightButtonShow() {
                        return "Open";
                    }

                    @Override
                    public String showTitle() {
                        return "Route";
                    }
                }));
    }
}

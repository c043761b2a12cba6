package com.syvetor.main.debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yao.guang.debugtools.model.DebugModel;
import com.yao.guang.debugtools.model.subitem.DebugModelItemEditFac;

import unnamed.PropertyStorage;
import unnamed.ToastHelper;

/** Debug panel group: starts the activity whose class name the developer types (the last one is kept). */
public class DebugCreateJump {

    private static final String KEY_LAST_PAGE = "debug_last_jump_page";

    public DebugModel createDebugModel(Context context) {
        return DebugModel.newDebugModel(context, "Open page")
                .appendItem(new DebugModelItemEditFac().illIIl(new DebugModelItemEditFac.DebugModelItemEdit.ISettingEdit() {
                    @Override
                    public String defaultValue() {
                        return PropertyStorage.getInstance().getString(KEY_LAST_PAGE, "");
                    }

                    @Override
                    public boolean onChangeValue(Context context, String inputText) {
                        String className = inputText == null ? "" : inputText.trim();
                        if (TextUtils.isEmpty(className)) {
                            return false;
                        }
                        PropertyStorage.getInstance().put(KEY_LAST_PAGE, className);
                        Intent intent = new Intent().setClassName(context, className);
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        try {
                            context.startActivity(intent);
                        } catch (Exception e) {
                            ToastHelper.showToast(context, "Can't open " + className + ": " + e.getMessage());
                        }
                        return true;
                    }

                    @Override
                    public String editDialogTitleShow() {
                        return "Activity class name";
                    }

                    @Override
                    public String rightButtonShow() {
                        return "Open";
                    }

                    @Override
                    public String showTitle() {
                        return "Page";
                    }
                }));
    }
}

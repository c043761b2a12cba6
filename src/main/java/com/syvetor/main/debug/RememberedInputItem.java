/*
 * Backs the edit rows of the "open ..." groups. Each instance stores its last input under its own
 * PropertyStorage key and passes the trimmed text to its Action.
 */
package com.syvetor.main.debug;

import android.content.Context;
import android.text.TextUtils;

import com.yao.guang.debugtools.model.subitem.DebugModelItemEditFac;

import unnamed.PropertyStorage;

/** An edit row of the "open ..." groups: acts on the text the developer types and keeps the last one. */
class RememberedInputItem implements DebugModelItemEditFac.DebugModelItemEdit.ISettingEdit {

    interface Action {
        void run(Context context, String input);
    }

    private final String key;
    private final String dialogTitle;
    private final String rowTitle;
    private final Action action;

    RememberedInputItem(String key, String dialogTitle, String rowTitle, Action action) {
        this.key = key;
        this.dialogTitle = dialogTitle;
        this.rowTitle = rowTitle;
        this.action = action;
    }

    @Override
    public String defaultValue() {
        // Pre-fills the dialog with the input last stored under this key, or with empty text.
        return PropertyStorage.getInstance().getString(key, "");
    }

    @Override
    public boolean onChangeValue(Context context, String inputText) {
        String input = inputText == null ? "" : inputText.trim();
        // Blank or all-space input returns false without storing anything or running the action.
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        // The input is stored before the action runs, so it is kept even when the action fails.
        PropertyStorage.getInstance().put(key, input);
        action.run(context, input);
        return true;
    }

    @Override
    public String editDialogTitleShow() {
        return dialogTitle;
    }

    @Override
    public String rightButtonShow() {
        return "Open";
    }

    @Override
    public String showTitle() {
        return rowTitle;
    }
}

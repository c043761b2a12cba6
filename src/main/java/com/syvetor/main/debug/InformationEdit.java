package com.syvetor.main.debug;

import android.content.Context;
import android.text.TextUtils;

import com.yao.guang.debugtools.model.DebugModel;
import com.yao.guang.debugtools.model.subitem.DebugModelItem;
import com.yao.guang.debugtools.model.subitem.DebugModelItemButtonFac;
import com.yao.guang.debugtools.model.subitem.DebugModelItemEditFac;

import unnamed.PropertyStorage;
import unnamed.ToastHelper;

/** Debug panel group: the mock value (a number) kept in PropertyStorage, used in place of the real one in debug builds. */
public final class InformationEdit {

    private static final String KEY_MOCK_VALUE = "debug_mock_value";

    private InformationEdit() {
    }

    /** The stored mock value, or "" when none is set. */
    public static String getMockValue() {
        return PropertyStorage.getInstance().getString(KEY_MOCK_VALUE, "");
    }

    public static DebugModel createDebugModel(Context context) {
        return DebugModel.newDebugModel(context, "Mock values")
                .appendItem(createEditItem(context))
                .appendItem(createItem(context));
    }

    /** Row that edits the mock value; takes a number or empty (no mock). */
    public static DebugModelItem createEditItem(Context context) {
        return new DebugModelItemEditFac().illIIl(new DebugModelItemEditFac.DebugModelItemEdit.ISettingEdit() {
            @Override
            public String defaultValue() {
                return getMockValue();
            }

            @Override
            public boolean onChangeValue(Context context, String inputText) {
                String value = inputText == null ? "" : inputText.trim();
                if (!TextUtils.isEmpty(value)) {
                    try {
                        Double.parseDouble(value);
                    } catch (NumberFormatException e) {
                        ToastHelper.showToast(context, "Not a number: " + value);
                        return false;
                    }
                }
                PropertyStorage.getInstance().put(KEY_MOCK_VALUE, value);
                ToastHelper.showToast(context, "Mock value saved");
                return true;
            }

            @Override
            public String editDialogTitleShow() {
                return "Mock value (empty: none)";
            }

            @Override
            public String rightButtonShow() {
                return "Save";
            }

            @Override
            public String showTitle() {
                return "Mock value";
            }
        });
    }

    /** Button that clears the mock value, so the real one is used again. */
    public static DebugModelItem createItem(Context context) {
        return new DebugModelItemButtonFac().illIIl(new DebugModelItemButtonFac.MISettingButton("Clear mock value") {
            @Override
            public void onClick(Context context) {
                PropertyStorage.getInstance().put(KEY_MOCK_VALUE, "");
                ToastHelper.showToast(context, "Mock value cleared");
            }
        });
    }
}

package com.syvetor.main.debug;

import android.content.Context;
import android.text.TextUtils;

import com.yao.guang.debugtools.model.DebugModel;
import com.yao.guang.debugtools.model.subitem.DebugModelItemEditFac;

import unnamed.PropertyStorage;
import unnamed.RouteNavigator;

/** Debug panel group: opens an ad's landing URL, typed by the developer, in the app's web page (the last one is kept). */
public class DebugCreateJumpAd {

    private static final String KEY_LAST_URL = "debug_last_ad_url";

    public DebugModel createDebugModel(Context context) {
        return DebugModel.newDebugModel(context, "Open ad landing page")
                .appendItem(new DebugModelItemEditFac().illIIl(new DebugModelItemEditFac.DebugModelItemEdit.ISettingEdit() {
                    @Override
                    public String defaultValue() {
                        return PropertyStorage.getInstance().getString(KEY_LAST_URL, "");
                    }

                    @Override
                    public boolean onChangeValue(Context context, String inputText) {
                        String url = inputText == null ? "" : inputText.trim();
                        if (TextUtils.isEmpty(url)) {
                            return false;
                        }
                        PropertyStorage.getInstance().put(KEY_LAST_URL, url);
                        RouteNavigator.openPage("debug", url);
                        return true;
                    }

                    @Override
                    public String editDialogTitleShow() {
                        return "Ad landing URL";
                    }

                    @Override
                    public String rightButtonShow() {
                        return "Open";
                    }

                    @Override
                    public String showTitle() {
                        return "Ad URL";
                    }
                }));
    }
}

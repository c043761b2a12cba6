package com.syvetor.main.debug;

import android.content.Context;

import com.yao.guang.debugtools.model.DebugModel;
import com.yao.guang.debugtools.model.subitem.DebugModelItemEditFac;

import unnamed.RouteNavigator;

/** Debug panel group: opens an ad's landing URL, typed by the developer, in the app's web page (the last one is kept). */
public class DebugCreateJumpAd {

    public DebugModel createDebugModel(Context context) {
        return DebugModel.newDebugModel(context, "Open ad landing page")
                .appendItem(new DebugModelItemEditFac().illIIl(new RememberedInputItem(
                        "debug_last_ad_url", "Ad landing URL", "Ad URL",
                        (ctx, url) -> RouteNavigator.openPage("debug", url))));
    }
}

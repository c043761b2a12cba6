package com.syvetor.main.debug;

import android.content.Context;

import com.yao.guang.debugtools.model.DebugModel;
import com.yao.guang.debugtools.model.subitem.DebugModelItemEditFac;

import unnamed.RouteNavigator;

/** Debug panel group: opens the ARouter path that the developer types (the last one is kept). */
public class DebugCreateRoute {

    public DebugModel getDebugModel(Context context) {
        return DebugModel.newDebugModel(context, "Open route")
                .appendItem(new DebugModelItemEditFac().illIIl(new RememberedInputItem(
                        "debug_last_route_path", "ARouter path (e.g. /group/page)", "Route",
                        (ctx, path) -> RouteNavigator.navigate(path, ctx))));
    }
}

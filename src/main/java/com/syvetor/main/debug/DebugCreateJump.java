/*
 * Builds a debug group with one remembered edit row, whose action starts an activity by class name
 * within the context's own package.
 */
package com.syvetor.main.debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.yao.guang.debugtools.model.DebugModel;
import com.yao.guang.debugtools.model.subitem.DebugModelItemEditFac;

import unnamed.ToastHelper;

/** Debug panel group: starts the activity whose class name the developer types (the last one is kept). */
public class DebugCreateJump {

    public DebugModel createDebugModel(Context context) {
        return DebugModel.newDebugModel(context, "Open page")
                .appendItem(new DebugModelItemEditFac().illIIl(new RememberedInputItem(
                        "debug_last_jump_page", "Activity class name", "Page", (ctx, className) -> {
                    Intent intent = new Intent().setClassName(ctx, className);
                    // Starting an activity from a context that is not an activity needs a new
                    // task.
                    if (!(ctx instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    // A wrong or unreachable class name throws here; the error is shown in a
                    // toast, and the row has already stored the name.
                    try {
                        ctx.startActivity(intent);
                    } catch (Exception e) {
                        ToastHelper.showToast(ctx, "Can't open " + className + ": " + e.getMessage());
                    }
                })));
    }
}

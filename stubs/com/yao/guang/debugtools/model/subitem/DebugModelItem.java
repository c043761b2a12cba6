/*
 * Stand-in for the com.yao.guang debug-tools SDK's DebugModelItem, which can't be had: written from the
 * app's callers. One row of a debug model; each kind makes its own plain view.
 */
package com.yao.guang.debugtools.model.subitem;

import android.content.Context;
import android.view.View;

public abstract class DebugModelItem {

    /** The row's view, made on the context that shows the panel. */
    public abstract View createView(Context context);
}

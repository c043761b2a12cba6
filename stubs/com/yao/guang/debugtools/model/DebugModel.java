/*
 * Stand-in for the com.yao.guang debug-tools SDK's DebugModel, which can't be had: written from the
 * app's callers. A titled group of debug items; a tap on the title runs the optional click.
 */
package com.yao.guang.debugtools.model;

import android.content.Context;

import com.yao.guang.debugtools.model.subitem.DebugModelItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DebugModel {

    private final Context context;
    private final String title;
    private final Runnable click;
    private final List<DebugModelItem> items = new ArrayList<>();

    private DebugModel(Context context, String title, Runnable click) {
        this.context = context;
        this.title = title;
        this.click = click;
    }

    public static DebugModel newDebugModel(Context context, String title) {
        return new DebugModel(context, title, null);
    }

    public static DebugModel newDebugModel(Context context, String title, Runnable click) {
        return new DebugModel(context, title, click);
    }

    public DebugModel appendItem(DebugModelItem item) {
        if (item != null) {
            items.add(item);
        }
        return this;
    }

    public String getTitle() {
        return title;
    }

    /** What a tap on the title does, or null. */
    public Runnable getClick() {
        return click;
    }

    public List<DebugModelItem> getItems() {
        return Collections.unmodifiableList(items);
    }
}

/*
 * Collects debug models and, on show, builds a scrolling column of views for them inside an alert
 * dialog with a cancel button. Each model becomes a bold title row, clickable when the model has a
 * click action, followed by the views its items create. The dialog is hosted on the context when
 * that is an activity, otherwise on the top activity; with neither, its window is raised as a
 * system overlay.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.yao.guang.debugtools.model.DebugModel;
import com.yao.guang.debugtools.model.subitem.DebugModelItem;

import java.util.ArrayList;
import java.util.List;

/** The debug panel: shows its debug models, title rows and their items, as a list in a dialog. */
public class DebugDisplay {

    private final Context context;
    /**
     * Models in the order added; add drops null, so show never meets a null model.
     */
    private final List<DebugModel> models = new ArrayList<>();

    DebugDisplay(Context context) {
        this.context = context;
    }

    /**
     * Returns this so calls chain, as in create(context).add(a).add(b).show().
     */
    public DebugDisplay add(DebugModel model) {
        if (model != null) {
            models.add(model);
        }
        return this;
    }

    public DebugDisplay addModel(DebugModel model) {
        return add(model);
    }

    public void show() {
        // the panel goes over the top activity; with none, over other windows (the overlay permission)
        Activity top = context instanceof Activity ? (Activity) context : ActivityUtils.getTopActivity();
        Context host = top != null ? top : context;
        // 12dp in pixels: at density 3 this is 36, used as the column's border and as the space
        // around titles (36 above, 18 below each one).
        int padding = (int) (12 * host.getResources().getDisplayMetrics().density);

        LinearLayout list = new LinearLayout(host);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(padding, padding, padding, padding);
        for (DebugModel model : models) {
            TextView title = new TextView(host);
            title.setText(model.getTitle());
            title.setTextSize(17);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setPadding(0, padding, 0, padding / 2);
            // Copied to a final local so the lambda captures this model's action; a model without
            // one gets a title that ignores taps.
            final Runnable click = model.getClick();
            if (click != null) {
                title.setOnClickListener(v -> click.run());
            }
            list.addView(title);
            for (DebugModelItem item : model.getItems()) {
                list.addView(item.createView(host));
            }
        }
        ScrollView scroll = new ScrollView(host);
        scroll.addView(list);

        AlertDialog dialog = new AlertDialog.Builder(host)
                .setView(scroll)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // Only when no activity was found: the dialog then has no activity window to attach to, so
        // its type becomes TYPE_APPLICATION_OVERLAY from Android O and TYPE_PHONE before it.
        if (top == null && dialog.getWindow() != null) {
            dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE);
        }
        dialog.show();
    }
}

package com.syvetor.web.view.webdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** A plain dialog with one text, closed by a tap outside or by itself after its duration (kept when the duration is not above 0). */
public class Dialog2 extends Dialog {

    /** The text of the dialog and how long it stays, in milliseconds. */
    public static class DialogData {
        public String content;
        public long duration;
    }

    public Dialog2(Context context) {
        super(context);
        setCanceledOnTouchOutside(true);
    }

    public void show(DialogData data) {
        TextView text = new TextView(getContext());
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.BLACK);
        text.setText(data.content);
        setContentView(text);
        show();
        if (data.duration > 0) {
            text.postDelayed(this::dismiss, data.duration);
        }
    }
}

/*
 * Stand-in for the com.yao.guang debug-tools SDK's edit items, which can't be had: written from the
 * app's callers. A row showing a value; a tap opens an input dialog that hands the new text on.
 */
package com.yao.guang.debugtools.model.subitem;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

public class DebugModelItemEditFac {

    public DebugModelItem illIIl(DebugModelItemEdit.ISettingEdit setting) {
        return new DebugModelItemEdit(setting);
    }

    public static class DebugModelItemEdit extends DebugModelItem {

        public interface ISettingEdit {
            String defaultValue();

            /** Takes the typed text; true when it was accepted. */
            boolean onChangeValue(Context context, String inputText);

            String editDialogTitleShow();

            String rightButtonShow();

            String showTitle();
        }

        private final ISettingEdit setting;

        public DebugModelItemEdit(ISettingEdit setting) {
            this.setting = setting;
        }

        private String rowText(String value) {
            return setting.showTitle() + ": " + (value == null ? "" : value);
        }

        @Override
        public View createView(final Context context) {
            final TextView row = new TextView(context);
            row.setText(rowText(setting.defaultValue()));
            row.setOnClickListener(v -> {
                final EditText input = new EditText(context);
                input.setText(setting.defaultValue());
                AlertDialog dialog = new AlertDialog.Builder(context)
                        .setTitle(setting.editDialogTitleShow())
                        .setView(input)
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(setting.rightButtonShow(), (d, which) -> {
                            String text = input.getText().toString();
                            if (setting.onChangeValue(context, text)) {
                                row.setText(rowText(text));
                            }
                        })
                        .create();
                if (!(context instanceof Activity) && dialog.getWindow() != null) {
                    // no activity under the panel: the dialog goes over other windows, as the panel does
                    dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE);
                }
                dialog.show();
            });
            return row;
        }
    }
}

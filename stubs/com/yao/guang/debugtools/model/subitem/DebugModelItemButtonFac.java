/*
 * Stand-in for the com.yao.guang debug-tools SDK's button items, which can't be had: written from the
 * app's callers. A button with the given text that calls onClick.
 */
package com.yao.guang.debugtools.model.subitem;

import android.content.Context;
import android.view.View;
import android.widget.Button;

public class DebugModelItemButtonFac {

    public DebugModelItem illIIl(MISettingButton setting) {
        return new DebugModelItemButton(setting);
    }

    public abstract static class MISettingButton {

        private final String text;

        public MISettingButton(String text) {
            this.text = text;
        }

        public abstract void onClick(Context context);
    }

    static class DebugModelItemButton extends DebugModelItem {

        private final MISettingButton setting;

        DebugModelItemButton(MISettingButton setting) {
            this.setting = setting;
        }

        @Override
        public View createView(final Context context) {
            Button button = new Button(context);
            button.setText(setting.text);
            button.setAllCaps(false);
            button.setOnClickListener(v -> setting.onClick(context));
            return button;
        }
    }
}

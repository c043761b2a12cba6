/*
 * Dialog base class that inflates its layout in the constructor and installs it in onCreate. It
 * swallows exceptions from show and dismiss, and logs show failures only in debug builds. It also
 * records whether onStop has run.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.syvetor.basis.R;

/**
 * 弹窗基类，忽略 show 与 dismiss 时抛出的异常
 */
public class CustomDialog extends Dialog {

    /**
     * Set by onStop and never cleared, so a stopped dialog reports true for the rest of its life.
     */
    private boolean stopped;

    public View contentView;

    private int layoutRes;

    public CustomDialog(Activity context, int layoutResId) {
        // Uses the shared customDialog theme when no theme is given.
        this(context, R.style.customDialog, layoutResId);
    }

    public CustomDialog(Activity context, int theme, int layoutResId) {
        super(context, theme);
        layoutRes = layoutResId;
        // Inflated with no parent in the constructor, so subclasses can reach views through
        // contentView before the dialog is shown.
        contentView = LayoutInflater.from(getContext()).inflate(layoutRes, null);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception ignore) {
        }
    }

    public boolean isStopped() {
        return stopped;
    }

    public View getContentView() {
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
    }

    @Override
    public void onStop() {
        stopped = true;
        super.onStop();
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            // Failures to show are dropped silently in release builds; debug builds log only the
            // message.
            if (DebugConfig.isDebug()) {
                Logger.log(StringCipher.decrypt(new byte[]{}, new byte[]{}), e.getMessage());
            }
        }
    }

}

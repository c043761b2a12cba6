/*
 * Shows and hides the soft keyboard through the InputMethodManager that is looked up from the
 * given context by a decoded service name. hideKeyboardIfActive asks isKeyboardActive first and
 * only then hides, while hideKeyboard and showKeyboard call the manager directly with no flags.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils2 {

    public static boolean isKeyboardActive(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Returns false when the lookup yields no manager, so hideKeyboardIfActive then skips
        // hiding.
        return imm != null && imm.isActive();
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);  // 0 flags for simple hiding
    }

    // 智能隐藏键盘功能
    public static void hideKeyboardIfActive(Context context, View view) {
        if (isKeyboardActive(context)) {
            hideKeyboard(context, view);
        }
    }

    // 弹出键盘功能
    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        imm.showSoftInput(view, 0);  // 0 flags for simple showing
    }
}

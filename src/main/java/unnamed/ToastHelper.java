/*
 * Builds toasts with the platform Toast and shows short ones by handing the work to
 * BackgroundExecutor2; showToast and showMessage only forward to show.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/** Short toasts, shown from any thread; callers use several names for the same one. */
public final class ToastHelper {

    private ToastHelper() {
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static void show(Context context, CharSequence text) {
        // The toast is created inside the task handed to runOnMainThread, so it is made on the
        // thread that task runs on, not the caller's.
        BackgroundExecutor2.runOnMainThread(() -> makeText(context, text, Toast.LENGTH_SHORT).show());
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showMessage(Context context, CharSequence text) {
        show(context, text);
    }
}

/*
 * Swaps a Toast's internal handler for a SafeHandler that wraps the original. The handler is
 * reached through two fields that the static initializer finds once by reflection.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import java.lang.reflect.Field;

public class SafeToast extends Toast {

    private static Field innerField;
    private static Field handlerField;

    static {
        // If either lookup fails the fields stay null; hookHandler then catches the resulting
        // exception and leaves the toast unchanged.
        try {
            innerField = Toast.class.getDeclaredField(
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            innerField.setAccessible(true);
            handlerField = innerField.getType().getDeclaredField(
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            handlerField.setAccessible(true);
        } catch (Exception ignored) {}
    }

    public SafeToast(Context context) {
        super(context);
    }

    // Wraps the toast's internal handler so its exceptions are caught
    public static void hookHandler(Toast toast) {
        try {
            Object inner = innerField.get(toast);
            Handler preHandler = (Handler) handlerField.get(inner);
            // The original handler is handed to the wrapper that replaces it.
            handlerField.set(inner, new SafeHandler(preHandler));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}

/*
 * Starts activities from intents built with decoded action and URI strings, wrapping each start so
 * that a failure returns false instead of propagating. openUrl and openScheme build an intent from
 * a caller string. launchDefault falls back to openScheme when its first intent cannot start, and
 * launchPackage starts another app by its package name.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.net.URLEncoder;

/**
 * @Describe: Intent跳转处理
 */

public class IntentUtils2 {
    //最基本的跳转
    public static void launchDefault(Context ctx) {
        final String url = StringDecoder.decode(new byte[]{}, new byte[]{});
        // If this intent cannot be started, falls back to openScheme with a fixed decoded suffix.
        if (!startIntentSafely(ctx, new Intent(
                StringDecoder.decode(new byte[]{}, new byte[]{}), Uri.parse(url)))) {
            openScheme(ctx, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    public static boolean openUrl(Context ctx, String url) {
        // A null context or an empty URL returns false without starting anything.
        if (ctx != null && !TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);

            if (uri != null) {
                Intent intent = new Intent(
                        StringDecoder.decode(new byte[]{}, new byte[]{}), uri);
                // NEW_TASK lets the start work from a non-Activity context such as the application
                // context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                return startIntentSafely(ctx, intent);
            }
        }
        return false;
    }

    public static boolean launchPackage(Context ctx, String pkg) {
        try {
            // Any exception from the lookup or from starting the activity is printed and reported
            // as false.
            Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(pkg);
            ctx.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void warmUp() {
        // Runs the decoder once and discards the result.
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static boolean startIntentSafely(Context ctx, Intent intent) {
        try {
            ctx.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean openScheme(Context ctx, String schemeRemain) {
        if (ctx != null && !TextUtils.isEmpty(schemeRemain)) {
            // The caller's text is appended to a decoded prefix to form the full URI.
            Uri uri =
                    Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{}) + schemeRemain);
            Intent intent = new Intent(
                    StringDecoder.decode(new byte[]{}, new byte[]{}), uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return startIntentSafely(ctx, intent);
        }
        return false;
    }

    //安全的跳转
    public static boolean
    startActivityForResultSafely(Activity activity, Intent intent, int REQUEST_CODE) {
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void initialize() {
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static void formatInfo(String query, String tag, boolean first, boolean second,
            boolean third, boolean fourth, boolean fifth) {
        String format = StringDecoder.decode(new byte[]{}, new byte[]{});
        try {
            // The formatted string is built and not kept; an encoding or format failure is
            // silently ignored.
            String.format(format, URLEncoder.encode(query,
                            StringDecoder.decode(new byte[]{}, new byte[]{})), tag, first,
                    second, third, fourth, fifth);
        } catch (Exception ignored) {}
    }
}

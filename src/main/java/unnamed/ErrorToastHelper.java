/*
 * Shows an error as a short toast. Volley errors get text chosen by their subtype, other errors
 * keep the caller's text, and blank text falls back to a decoded default. On the main thread the
 * toast is shown directly; otherwise it is handed to BackgroundExecutor2.post. The return value
 * reports only whether the error was a VolleyError, because a toast is requested for every
 * non-null context.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.syvetor.basis.net.StarbabaServerError;

/**
 * 接口返回，显示错误提示的帮助类
 *
 */
public class ErrorToastHelper {

    /**
     * 根据接口返回的错误,显示错误信息
     *
     * @return 是否有显示
     */
    public static boolean showErrorToast(final Context context, Exception error,
                                         String showTipText) {
        // A null context returns false and shows nothing.
        if (context == null) {
            return false;
        }
        boolean showTip = false;
        if (error != null) {
            //服务异常类
            if (error instanceof VolleyError) {
                showTip = true;
                // The subtypes are tested in this order, so an error matching several of them
                // takes the first branch. A StarbabaServerError shows its own message.
                if (error instanceof StarbabaServerError) {
                    showTipText = ((StarbabaServerError) error).getMessage();
                } else if (error instanceof TimeoutError) {
                    showTipText = StringDecoder.decode(new byte[]{}, new byte[]{});
                } else if (error instanceof ServerError) {
                    showTipText = StringDecoder.decode(new byte[]{}, new byte[]{});
                } else if (error instanceof ParseError) {
                    showTipText = StringDecoder.decode(new byte[]{}, new byte[]{});
                } else if (error instanceof NetworkError) {
                    showTipText = StringDecoder.decode(new byte[]{}, new byte[]{});
                } else if (error instanceof AuthFailureError) {
                    showTipText = StringDecoder.decode(new byte[]{}, new byte[]{});
                } else {
                    showTipText = StringDecoder.decode(new byte[]{}, new byte[]{});
                }
            }
        }

        // Null or whitespace-only text falls back to the default, including a StarbabaServerError
        // whose message is null.
        if (showTipText == null || TextUtils.isEmpty(showTipText.trim())) {
            showTipText = StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        // A thread without a looper has myLooper null, so it also takes the posting branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ToastHelper.makeText(context, showTipText, Toast.LENGTH_SHORT).show();
        } else {
            final String showT = showTipText;
            BackgroundExecutor2.post(new Runnable() {
                @Override
                public void run() {
                    if (context != null) {
                        ToastHelper.makeText(context, showT, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        return showTip;
    }

    /**
     * 显示错误提示的帮助类
     *
     * @return 是否进行了提示
     */
    public static boolean showErrorToastForObject(final Context context, Object errorObj) {
        // Any non-Exception object, such as a String, becomes a null error, so the default text is
        // shown and false is returned.
        return showErrorToast(context, (errorObj != null && errorObj instanceof Exception) ? (Exception) errorObj
                : null, null);
    }


    /**
     * 接口返回异常提示的帮助类
     *
     * @return 是否有显示
     */
    public static boolean showExceptionToast(final Context context, Exception error) {
        // Passes no text, so an exception that is not a VolleyError shows the default message.
        return showErrorToast(context, error, null);
    }

}

/*
 * Three static helpers that share no state and need no call order. The connectivity check answers
 * false when the context, the system service or the active network is missing. The cookie lookup
 * reads the web view's shared CookieManager. The header flattener turns a map of value lists into
 * one string per header.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.CookieManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Network state, the web view's cookies, and response headers as the web view takes them. */
public class NetworkUtils2 {

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getCookie(String url) {
        return CookieManager.getInstance().getCookie(url);
    }

    /** One value per header name: the values of a repeated header joined with commas. */
    public static Map<String, String> flattenHeaders(Map<String, List<String>> headers) {
        Map<String, String> flat = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            // An entry with a null name or a null value list is skipped. An empty list still keeps
            // the name, mapped to an empty string.
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            StringBuilder value = new StringBuilder();
            for (String part : entry.getValue()) {
                // A comma goes before every part except the first, so the values a and b become
                // "a,b".
                if (value.length() > 0) {
                    value.append(',');
                }
                value.append(part);
            }
            flat.put(entry.getKey(), value.toString());
        }
        return flat;
    }
}

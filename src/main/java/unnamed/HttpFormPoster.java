/*
 * Sends a Properties set as a URL-encoded form body in one POST and reads the status code. The
 * pairs follow the iteration order of the Properties' entries.
 */
package unnamed;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Properties;

/** Posts a crash report to the report server as a URL-encoded form. */
public class HttpFormPoster {
    public static void postForm(Properties fields, URL url) throws java.io.IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<Object, Object> field : fields.entrySet()) {
            // The '&' goes before every pair except the first, so a=1 and b="x y" give a=1&b=x+y.
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(String.valueOf(field.getKey()), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            // Reading the code completes the request; it is not checked, so an error status
            // returns normally, while a failed connection throws IOException.
            connection.getResponseCode();
        } finally {
            // This also runs when the write throws, so the connection is always released.
            connection.disconnect();
        }
    }
}

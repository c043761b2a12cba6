package unnamed;

import com.android.volley.Response;

import org.json.JSONObject;

/** Sends a body to the server as an encoded request (ServerJsonRequest) on the app's shared queue. */
public final class SecureRequest {
    private SecureRequest() {
    }

    public static void send(String url, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        ServerJsonRequest request = new ServerJsonRequest(url, body, listener, errorListener);
        request.setUseHttps(true);
        RequestQueue2.add(request);
    }
}

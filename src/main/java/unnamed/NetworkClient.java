package unnamed;

import com.android.volley.Response;

import org.json.JSONObject;

/** Posts a JSON body to the server as a plain request (JsonApiRequest) on the app's shared queue. */
public final class NetworkClient {
    private NetworkClient() {
    }

    public static void postJson(String url, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        RequestQueue2.add(new JsonApiRequest(url, body, listener, errorListener));
    }
}

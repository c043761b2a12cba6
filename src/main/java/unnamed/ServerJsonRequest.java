/*
 * Sends a JSON object as a Volley request and receives the reply as a JSON object. The body is the
 * JSON text encoded by GZEncodeUtils.aEn3. parseNetworkResponse decompresses the reply and decodes
 * it back into a string. deliverResponse then reads a header object from it and either passes the
 * string to the constructor's callback, which parses it again for the listener, or turns it into a
 * CommonServerError. getUrl picks the URL prefix from useHttps. endpoint and bodyText are kept
 * only so that errors and logs can show the call.
 */
package unnamed;

import com.android.encode.encode24.GZEncodeUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.syvetor.basis.net.CommonServerError;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerJsonRequest extends JsonRequest<String> {
    private static final String URL_PREFIX = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Matches the value of Volley's Request.Method.POST.
     */
    public static final int HTTP_METHOD_POST = 1;
    private boolean useHttps = true;
    private String endpoint;
    private String bodyText;

    public ServerJsonRequest(int method, final String endpoint, JSONObject jsonRequest, final Response.Listener<JSONObject> listener, final Response.ErrorListener errorListener) {
        // The callback runs only after deliverResponse has accepted the reply. If the accepted
        // text still fails to parse as JSON, the error goes to errorListener instead of the
        // listener.
        super(method, endpoint, GZEncodeUtils.aEn3(jsonRequest.toString()), response -> {
            JSONObject jsonResponse = null;
            if (listener == null) {
                return;
            }
            try {
                jsonResponse = new JSONObject(response);
            } catch (JSONException je) {
                errorListener.onErrorResponse(new VolleyError(je));
                return;
            }
            listener.onResponse(jsonResponse);
        }, errorListener);
        this.endpoint = endpoint;
        this.bodyText = jsonRequest.toString();
        // Timeout of 10000 ms, zero retries and no backoff, so each request is tried only once.
        setRetryPolicy();
    }

    private void setRetryPolicy() {
        setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0f));
    }

    /**
     * Missing fields read as 0 for the code and an empty string for the message, because optInt
     * and optString are used. The event is logged before the error is returned.
     */
    public static CommonServerError buildServerError(String endpoint, String requestBody, JSONObject jsonResponse, String response, int httpStatus) {
        int errorCode = jsonResponse.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String errorMsg = jsonResponse.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));

        CommonServerError serverError = new CommonServerError(StringDecoder.decode(new byte[]{}, new byte[]{}) + jsonResponse);
        serverError.setStatus(httpStatus);
        serverError.setErrorCode(errorCode);
        serverError.setMessage(errorMsg);
        serverError.setResponse(response);

        LogFileManager.getInstance().logEvent(endpoint, requestBody, jsonResponse);

        return serverError;
    }

    public void setUseHttps(boolean use) {
        useHttps = use;
    }

    @Override
    public void deliverResponse(String reponse) {
        try {
            if (reponse == null) {
                deliverError(new VolleyError(StringDecoder.decode(new byte[]{}, new byte[]{})));
                return;
            }

            JSONObject jsonResponse = new JSONObject(reponse);
            // Format request and response in debug mode
            if (DebugConfig.isDebug()) {
                String message = StringDecoder.decode(new byte[]{}, new byte[]{});
                message = String.format(message, endpoint, bodyText, jsonResponse.toString());
                message = "\n" + message;
            }

            // getJSONObject throws if the header is absent, which ends in the ParseError branch
            // below.
            JSONObject jsonHeader = jsonResponse.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
            int errorCode = jsonHeader.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            int status = jsonHeader.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);

            // Success needs both checks, for example errorCode 1 with status 0. A missing code
            // reads as 0, and a status such as 2 also counts as failure.
            if (errorCode == 1 && status == 0) {
                super.deliverResponse(reponse);
            } else {
                CommonServerError e = buildServerError(endpoint, bodyText, jsonHeader, reponse, errorCode);
                // Calling super bypasses this class's deliverError, so the server error reaches
                // the error listener without being rewrapped.
                super.deliverError(e);
            }

            // Runs after both the success and the failure branch.
            LogFileManager.getInstance().logIfOverThreshold(endpoint, bodyText, jsonHeader);

        } catch (JSONException e) {
            super.deliverError(new ParseError(e));
        }
    }

    @Override
    public String getUrl() {
        String url;
        if (useHttps) {
            url = StringDecoder.decode(new byte[]{}, new byte[]{}) + super.getUrl();
        } else {
            url = StringDecoder.decode(new byte[]{}, new byte[]{}) + super.getUrl();
        }
        return url;
    }

    @Override
    public void deliverError(VolleyError error) {
        // Every error reaches the caller as a CommonServerError whose response is this JSON
        // summary. When the raw bytes parse as JSON, they are nested inside it.
        JSONObject jsonError = new JSONObject();
        try {
            jsonError.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
        } catch (Exception ite) {
        }

        NetworkResponse response = error.networkResponse;
        if (response != null && response.data != null) {
            try {
                jsonError.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new JSONObject(new String(error.networkResponse.data)));
            } catch (Exception sze) {
            }
        }
        CommonServerError serverError = new CommonServerError();
        serverError.setResponse(jsonError.toString());
        super.deliverError(serverError);

        // Log network error
        if (DebugConfig.isDebug()) {
            String message = StringDecoder.decode(new byte[]{}, new byte[]{});
            message = String.format(message, endpoint, bodyText, error.toString());
            String printMessage = "\n" + message;

            LogFileManager.getInstance().logWarning(endpoint, message);
        }

    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decompression has to come before decoding. Any exception here becomes a ParseError,
            // which Volley routes to deliverError.
            String responseString = FileUtils2.decompressToString(response.data);

            // 解码返回内容
            String aDe3 = GZEncodeUtils.aDe3(responseString);
            return Response.success(aDe3, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    public ServerJsonRequest(String endpoint, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // -1 is Volley's Request.Method.DEPRECATED_GET_OR_POST.
        this(-1, endpoint, jsonRequest, listener, errorListener);
    }
}

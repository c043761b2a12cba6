/*
 * Volley JSON request that sends a JSON body, decompresses and parses the reply, then routes it by
 * the business code in the reply's header object. Code 1 with sub-code 0 goes to the success
 * listener; anything else becomes a CommonServerError for the error listener. Every instance gets
 * a 10-second timeout with no retries. Debug mode only changes which prefix getUrl puts before the
 * given URL, and slow or failed calls are logged only when DebugConfig is enabled.
 */
package unnamed;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.syvetor.basis.net.CommonServerError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Api json request
 */
public class JsonApiRequest extends JsonObjectRequest {
    /**
     * Business code that marks success in the response header, but only together with a sub-code
     * of 0.
     */
    public static final int DEFAULT_FLAG = 1;
    /**
     * Set by createDebugRequest and read only in getUrl, where it picks the URL prefix.
     */
    private boolean debugMode = false;
    /**
     * Body kept as text so logs and error reports can include it; a null body is stored as "{}".
     */
    private String requestBody;
    /**
     * The URL as passed in, without the prefix that getUrl adds.
     */
    private String url;

    /**
     * 初始化请求
     *
     * @param method        请求方法
     * @param urlSuffix     api地址
     * @param requestBody   body
     * @param listener      成功回调
     * @param errorListener 失败回调
     */
    public JsonApiRequest(int method, String urlSuffix, JSONObject requestBody, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, urlSuffix, requestBody, listener, errorListener);
        this.url = urlSuffix;
        // A null body is replaced so toString below cannot throw; the superclass has already
        // received the original value.
        if (requestBody == null) {
            requestBody = new JSONObject();
        }
        this.requestBody = requestBody.toString();
        applyRetryPolicy();
    }

    /**
     * 初始化请求
     *
     * @param urlSuffix     api地址
     * @param requestBody   body
     * @param listener      成功回调
     * @param errorListener 失败回调
     */
    public JsonApiRequest(String urlSuffix, JSONObject requestBody, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(urlSuffix, requestBody, listener, errorListener);
        this.url = urlSuffix;
        if (requestBody == null) {
            requestBody = new JSONObject();
        }
        this.requestBody = requestBody.toString();
        // Unlike the other constructor, this one also writes the body to DebugLog.
        DebugLog.info(requestBody.toString());
        applyRetryPolicy();
    }

    /**
     * 构建debug请求
     */
    public static JsonApiRequest createDebugRequest(String urlSuffix, JSONObject params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Uses the constructor without a method, so Volley sends POST when params is non-null and
        // GET otherwise.
        JsonApiRequest request = new JsonApiRequest(urlSuffix, params, listener, errorListener);
        request.setDebugMode(true);
        return request;
    }

    private void applyRetryPolicy() {
        // Timeout of 10 000 ms, zero retries and a zero backoff multiplier, so a failing call is
        // reported once after at most about 10 seconds.
        RetryPolicy policy = new DefaultRetryPolicy(10 * 1000, 0, 0.0f);
        setRetryPolicy(policy);
    }

    /**
     * 构建服务器错误
     */
    public static CommonServerError buildServerError(String url, String requestBody, JSONObject responseBody, JSONObject header, int httpResultCode) {
        // optInt yields 0 when the key is missing, so a header without a code gives businessCode
        // 0.
        int businessCode = header.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String headerMessage = header.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Business code 4 also shows the header message as a toast before the error is built.
        if (businessCode == 4) {
            ToastHelper.showMessage(AppHelper.getApplication(), headerMessage);
        }
        CommonServerError requestError = new CommonServerError(StringDecoder.decode(new byte[]{}, new byte[]{}) + header.toString());
        // 放置 status
        requestError.setStatus(httpResultCode);
        // 放置 code
        requestError.setErrorCode(businessCode);
        // 写入 message
        requestError.setMessage(headerMessage);

        if (DebugConfig.isEnabled()) {
            Log.i(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + businessCode + "   " + headerMessage + "   " + url);
        }

        // Every server error is also written to the log file with its URL, request body and full
        // response.
        LogFileManager.getInstance().logEvent(url, requestBody, responseBody);
        return requestError;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    @Override
    public void deliverResponse(JSONObject response) {
        // Runs only after parseNetworkResponse succeeded; a reply without the header object throws
        // JSONException, which ends in a ParseError for the error listener.
        try {
            DebugLog.info(response.toString());
            if (DebugConfig.isEnabled()) {
                String message = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), url, requestBody, response.toString());
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String logText = "\n" + message;
            }

            // ===> 解析业务返回码 <===
            JSONObject header = response.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
            int businessCode = header.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The sub-code defaults to 0 when absent, so only an explicit non-zero value blocks
            // success.
            int businessSubCode = header.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);

            // 业务返回成功
            if (businessCode == JsonApiRequest.DEFAULT_FLAG && businessSubCode == 0) {
                super.deliverResponse(response);
            } else {
                // Calls the superclass directly, so the warning log in this class's deliverError
                // override does not run for business errors.
                super.deliverError(buildServerError(url, requestBody, response, header, businessCode));
            }

            if (DebugConfig.isEnabled()) {
                // 响应时间过长时打印日志
                int responseTime = response.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Only a reported time above 500 is logged; a missing field reads as 0 and never
                // logs.
                if (responseTime > 500) {
                    Log.i(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + responseTime + "   " + toString());
                }
            }

            // Reached for both success and business-error replies, after delivery.
            LogFileManager.getInstance().logIfOverThreshold(url, requestBody, response);

        } catch (JSONException e) {
            e.printStackTrace();
            super.deliverError(new ParseError(e));
        }
    }

    /**
     * 请求地址
     */
    @Override
    public String getUrl() {
        // Both branches put a decoded prefix before the superclass URL; debugMode only chooses
        // which prefix.
        if (debugMode) {
            return StringDecoder.decode(new byte[]{}, new byte[]{}) + super.getUrl();
        }
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + super.getUrl();
    }

    /**
     * 网络请求错误
     */
    @Override
    public void deliverError(VolleyError error) {
        // The error is delivered first, then a warning is written to the log file only when
        // DebugConfig is enabled.
        super.deliverError(error);
        if (DebugConfig.isEnabled()) {
            String message = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), url, requestBody, error.toString());
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String logText = "\n" + message;
            LogFileManager.getInstance().logWarning(url, message);
        }
    }

    @Override
    public Response<JSONObject> parseNetworkResponse(final NetworkResponse response) {
        try {
            // The raw bytes are decompressed before JSON parsing, and cache headers come from
            // Volley's HttpHeaderParser; any failure, including invalid JSON, is returned as a
            // ParseError instead of thrown.
            String json = FileUtils2.decompressToString(response.data);
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));

        } catch (Exception e) {
            // json解析错误
            return Response.error(new ParseError(e));
        }
    }
}

/*
 * Sends a device-info JSON report to the service host through a lazily created, process-wide
 * instance. postRequest builds a signed URL from a decoded token, the host and the debug flag,
 * then adds three RequestParams fields to the collected device info. It wraps that payload and
 * queues an HTTPS JSON request, and the result comes back through the listeners the caller passed
 * in.
 */
package unnamed;

import com.android.volley.Response;

import org.json.JSONObject;

public class ApiClient extends BaseApi {
    /**
     * Marked volatile so the double-checked lock in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile ApiClient instance;

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * Public, so callers can still make extra instances outside getInstance; every instance is
     * bound to the application context.
     */
    public ApiClient() {
        super(AppHelper.getApplication());
    }

    @Override
    public String getServiceName() {
        return StringDecoder.decode(new byte[]{},
                new byte[]{});
    }

    public RequestHandle postRequest(RequestParams postParams,
                                     Response.Listener<JSONObject> successCallback,
                                     Response.ErrorListener errorCallback) throws Exception {
        String token = StringDecoder.decode(new byte[]{}, new byte[]{});
        // The debug flag goes into the URL signing and into the payload wrapping, so debug and
        // release builds send differently prepared requests.
        String url =  DeviceInfoCollector.buildSignedKey(token, getHost(), DebugConfig.isDebug());
        JSONObject deviceInfo = DeviceInfoCollector.getDeviceInfoWrapped(context);
        // These puts overwrite any device-info entries with the same decoded keys.
        deviceInfo.put(StringDecoder.decode(new byte[]{},
                new byte[]{}), postParams.isMatch);
        deviceInfo.put(StringDecoder.decode(new byte[]{},
                new byte[]{}), postParams.owner);
        deviceInfo.put(StringDecoder.decode(new byte[]{},
                new byte[]{}), postParams.testName);


        //创建请求对象
        ServerJsonRequest jsonObjectRequest = new ServerJsonRequest(
                url, DeviceInfoCollector.wrapJsonPayload(deviceInfo, DebugConfig.isDebug()),
                successCallback, errorCallback);
        jsonObjectRequest.setUseHttps(true);
        //加入请求队列
        RequestQueue2.enqueue(jsonObjectRequest);
        // The returned handle wraps the same request object that was queued.
        return RequestHandle.from(jsonObjectRequest);
    }
}

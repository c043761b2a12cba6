package unnamed;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * API请求处理类
 */
public class ApiRequestManager extends BaseApi {
    private volatile static ApiRequestManager instance = null;

    private ApiRequestManager() {
        super(AppHelper.getApplication());
    }

    public static ApiRequestManager getInstance() {
        if (instance == null) {
            synchronized (ApiRequestManager.class) {
                if (instance == null) {
                    instance = new ApiRequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the signed endpoint and the request body, then enqueues the request
     *
     * @param url           Value put into the request body
     * @param params        Value put into the request body
     * @param responseType  Value put into the request body
     * @param listener      Callback on successful response
     * @param errorListener Callback on error response
     * @return RequestHandle
     * @throws Exception If building the request body fails
     */
    public RequestHandle sendSignedRequest(String url, String params, int responseType, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener)
            throws Exception {
        String endpoint = DeviceInfoCollector.buildSignedKey(StringDecoder.decode(new byte[]{}, new byte[]{}), getServicePath(), DebugConfig.isDebug());

        JSONObject jsonRequest = DeviceInfoCollector.getDeviceInfoWrapped(context);
        jsonRequest.put(StringDecoder.decode(new byte[]{}, new byte[]{}), url);
        jsonRequest.put(StringDecoder.decode(new byte[]{}, new byte[]{}), params);
        jsonRequest.put(StringDecoder.decode(new byte[]{}, new byte[]{}), responseType);

        JSONObject jsonPayload = DeviceInfoCollector.wrapJsonPayload(jsonRequest, DebugConfig.isDebug());

        ServerJsonRequest jor = new ServerJsonRequest(endpoint, jsonPayload, listener, errorListener);
        jor.setUseHttps(true);
        RequestQueue2.addRequest(jor);
        return RequestHandle.from(jor);
    }

    @Override
    public String getServiceName() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}

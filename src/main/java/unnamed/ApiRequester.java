/*
 * Lazily created singleton that builds signed HTTPS JSON requests and queues them. Every public
 * request method follows the same path. It gets a signed URL from
 * DeviceInfoCollector.buildSignedKey using a path value, getApiKey() and the debug flag. It then
 * builds a JSON payload of device info plus method-specific fields, wraps it with wrapJsonPayload
 * and adds a ServerJsonRequest to RequestQueue2. It returns a RequestHandle, and results reach the
 * caller only through the supplied listeners. The context used for device info comes from BaseApi,
 * which is constructed with AppHelper.getApplication().
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import com.android.volley.Response;
import com.syvetor.basis.componentprovider.ComponentManager;

import org.json.JSONObject;

public class ApiRequester extends BaseApi {
    /**
     * Volatile so that a thread reading a non-null instance outside the lock also sees it fully
     * constructed.
     */
    private static volatile ApiRequester instance;

    private ApiRequester() {
        super(AppHelper.getApplication());
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static ApiRequester getInstance() {
        if (instance == null) {
            synchronized (ApiRequester.class) {
                if (instance == null) {
                    instance = new ApiRequester();
                }
            }
        }
        return instance;
    }

    /**
     * Starts from getDeviceInfoWrapped and adds the caller's data under one key; a failing put or
     * signing step throws out of the method, so nothing is queued in that case.
     */
    public RequestHandle requestWithParam(String data, Response.Listener<JSONObject> successCallback, Response.ErrorListener errorCallback) throws Exception {
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        String signedUrl = DeviceInfoCollector.buildSignedKey(key, getApiKey(), DebugConfig.isDebugEnabled());

        JSONObject payload = DeviceInfoCollector.getDeviceInfoWrapped(super.context);
        payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), data);

        ServerJsonRequest request = new ServerJsonRequest(signedUrl, DeviceInfoCollector.wrapJsonPayload(payload, DebugConfig.isDebugEnabled()), successCallback, errorCallback);
        request.setUseHttps(true);
        RequestQueue2.add(request);
        return RequestHandle.create(request);
    }

    /**
     * Unlike requestWithParam, the payload comes from buildDeviceInfoWrapper(context, false), and
     * the uid from getOrCreateUid and the integer code are added as two more fields.
     */
    public RequestHandle requestWithCode(int code, Response.Listener<JSONObject> successCallback, Response.ErrorListener errorCallback) throws Exception {
        String uid = AppHelper.getOrCreateUid();
        String signedUrl = DeviceInfoCollector.buildSignedKey(StringDecoder.decode(new byte[]{}, new byte[]{}), getApiKey(), DebugConfig.isDebugEnabled());

        JSONObject payload = DeviceInfoCollector.buildDeviceInfoWrapper(super.context, false);
        payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), uid);
        payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), code);

        ServerJsonRequest request = new ServerJsonRequest(signedUrl, DeviceInfoCollector.wrapJsonPayload(payload, DebugConfig.isDebugEnabled()), successCallback, errorCallback);
        request.setUseHttps(true);
        RequestQueue2.add(request);
        return RequestHandle.create(request);
    }

    public RequestHandle requestWithDeviceInfo(Response.Listener<JSONObject> successCallback, Response.ErrorListener errorCallback) throws Exception {
        String signedUrl = DeviceInfoCollector.buildSignedKey(StringDecoder.decode(new byte[]{}, new byte[]{}), getApiKey(), DebugConfig.isDebugEnabled());

        JSONObject payload = DeviceInfoCollector.getDeviceInfoWrapped(super.context);
        // Failures in this block are only printed, so the request is still queued with whatever
        // fields were added before the failure; for example, if getToken throws, the device id
        // field is present but the token and all later fields are missing.
        try {
            String deviceId = DeviceInfo.getDeviceId(super.context);
            // The device id field is added only for a non-empty id; the encrypted bytes are
            // Base64-encoded with NO_WRAP so the string has no line breaks.
            if (!TextUtils.isEmpty(deviceId)) {
                byte[] encrypted = PayloadDecryptor.encrypt(deviceId.getBytes(), 3);
                payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new String(Base64.encode(encrypted, Base64.NO_WRAP), StringDecoder.decode(new byte[]{}, new byte[]{})));
            }

            ComponentManager.Companion componentManager = ComponentManager.instance;
            String token = componentManager.getProvider().getSession().getToken();
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), token);
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppStateManager.getInstance().getSessionId());

            // The statistics flush runs on every call of this method, even if the request later
            // fails.
            componentManager.getProvider().getStatistics().flush();

            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppStateManager.getInstance().getStoredString());
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppStateManager.getInstance().getSessionText());
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppStateManager.getInstance().getSessionString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        ServerJsonRequest request = new ServerJsonRequest(signedUrl, DeviceInfoCollector.wrapJsonPayload(payload, DebugConfig.isDebugEnabled()), successCallback, errorCallback);
        request.setUseHttps(true);
        RequestQueue2.add(request);
        return RequestHandle.create(request);
    }

    /**
     * Supplies BaseApi's base URL from StringDecoder rather than from configuration.
     */
    @Override
    public String getBaseUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Sends only the device info wrapper, with no method-specific fields.
     */
    public RequestHandle requestPlain(Response.Listener<JSONObject> successCallback, Response.ErrorListener errorCallback) throws Exception {
        String signedUrl = DeviceInfoCollector.buildSignedKey(StringDecoder.decode(new byte[]{}, new byte[]{}), getApiKey(), DebugConfig.isDebugEnabled());

        JSONObject payload = DeviceInfoCollector.buildDeviceInfoWrapper(super.context, false);

        ServerJsonRequest request = new ServerJsonRequest(signedUrl, DeviceInfoCollector.wrapJsonPayload(payload, DebugConfig.isDebugEnabled()), successCallback, errorCallback);
        request.setUseHttps(true);
        RequestQueue2.add(request);
        return RequestHandle.create(request);
    }

    public RequestHandle requestWithPackage(Response.Listener<JSONObject> successCallback, Response.ErrorListener errorCallback) throws Exception {
        // The signed path is a prefix, the app's package name and a suffix joined together, so the
        // URL varies by installed package.
        String signedUrl = DeviceInfoCollector.buildSignedKey(
                StringDecoder.decode(new byte[]{}, new byte[]{}) +
                        DeviceInfoCollector.getPackageName(AppHelper.getApplication()) +
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                getApiKey(), DebugConfig.isDebugEnabled());

        // A null body means this request carries no JSON payload.
        ServerJsonRequest request = new ServerJsonRequest(signedUrl, null, successCallback, errorCallback);
        request.setUseHttps(true);
        RequestQueue2.add(request);
        return RequestHandle.create(request);
    }
}

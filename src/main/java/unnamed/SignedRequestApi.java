/*
 * Lazily created singleton that sends encrypted JSON requests through a Volley-based queue. Both
 * send methods build a URL from a signed key and the service host, and fetch a device info object.
 * They embed the caller's payload after buildEncodedPayload adds a product id, basic device info
 * and a timestamp, encrypts it and Base64-encodes it. sendRequest also stamps the current app
 * state into the payload. sendRequestWithTimeout instead sets a 5-second timeout with no retries.
 * Both return a RequestHandle for the queued request.
 */
package unnamed;

import android.util.Base64;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class SignedRequestApi extends BaseApi {
    
    /**
     * volatile makes the double-checked locking in getInstance work: no thread can see a partly
     * constructed instance.
     */
    private static volatile SignedRequestApi instance;
    
    private SignedRequestApi() {
        super(AppContextHolder.getApplication());
    }
    
    public static SignedRequestApi getInstance() {
        if (instance == null) {
            synchronized (SignedRequestApi.class) {
                if (instance == null) {
                    instance = new SignedRequestApi();
                }
            }
        }
        return instance;
    }
    
    @Override
    public String getServiceName() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }
    
    public RequestHandle sendRequest(JSONObject payload, Response.Listener<JSONObject> successCallback, Response.ErrorListener errorCallback) throws Exception {
        String url = DeviceInfoCollector.buildSignedKey(StringDecoder.decode(new byte[]{}, new byte[]{}), getServiceHost(), DebugFlags.isDebug());
        JSONObject basePayload = DeviceInfoCollector.getDeviceInfoWrapped(context);
        // This changes the caller's payload object. It has to happen before encoding so that the
        // state ends up inside the encrypted data.
        payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppStateManager.getInstance().getState());
        basePayload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), buildEncodedPayload(payload));
        
        ServerJsonRequest request = new ServerJsonRequest(
                url,
                DeviceInfoCollector.wrapJsonPayload(basePayload, DebugFlags.isDebug()),
                successCallback, 
                errorCallback
        );
        request.setUseHttps(true);
        RequestQueue2.enqueue(request);
        return RequestHandle.of(request);
    }
    
    public RequestHandle sendRequestWithTimeout(JSONObject payload, Response.Listener<JSONObject> successCallback, Response.ErrorListener errorCallback) throws Exception {
        String url = DeviceInfoCollector.buildSignedKey(StringDecoder.decode(new byte[]{}, new byte[]{}), getServiceHost(), DebugFlags.isDebug());
        JSONObject basePayload = DeviceInfoCollector.getDeviceInfoWrapped(context);
        basePayload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), buildEncodedPayload(payload));
        
        ServerJsonRequest request = new ServerJsonRequest(
                url,
                DeviceInfoCollector.wrapJsonPayload(basePayload, DebugFlags.isDebug()),
                successCallback, 
                errorCallback
        );
        request.setUseHttps(true);
        // The 5000 ms timeout allows zero retries and uses a backoff multiplier of 0.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0.0F));
        RequestQueue2.enqueue(request);
        return RequestHandle.of(request);
    }
    
    /**
     * Adds fields to the caller's JSONObject. If any step throws, it returns that payload's plain
     * JSON text, including any fields already added, instead of the encoded form.
     */
    private String buildEncodedPayload(JSONObject payload) {
        try {
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfo2.prdId);
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfoCollector.getBasicDeviceInfo(context));
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
			// 对明文进行加密
            byte[] keyData = payload.toString().getBytes();
            byte[] encryptedData = PayloadDecryptor.encrypt(keyData, 3);
            // base64
            String data = new String(Base64.encode(encryptedData, Base64.NO_WRAP), StandardCharsets.UTF_8);
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payload.toString();
    }
}

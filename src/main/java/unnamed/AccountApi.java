/*
 * Builds and queues HTTPS JSON requests for account operations. Each public method builds a query
 * string, starts the body from the device-info object given by DeviceInfoCollector, adds its own
 * fields, wraps the payload and adds a ServerJsonRequest to the inherited requestQueue. Query
 * strings use one of two schemes: buildSignedKey with getServicePath, or buildKeyString with the
 * channel id and getBaseServicePath. Callers reach a shared instance through getInstance. Each
 * method returns a RequestHandle for the queued request, and results arrive only through the
 * Volley listeners.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.Response;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.account.alipay.AlipayAuthBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号信息相关接口
 */
public class AccountApi extends BaseApi {
    /**
     * Lazily created shared instance, assigned only inside the synchronized getInstance, so
     * concurrent first calls still create one object.
     */
    private static AccountApi instance;

    public AccountApi() {
        // Built from the application returned by AppHelper, so no caller has to supply a context;
        // the context and requestQueue fields used below come from BaseApi.
        super(AppHelper.getApplication());
    }

    /**
     * Synchronized on the class so the null check and the assignment happen together; the first
     * call constructs the instance and later calls return the same object.
     */
    public synchronized static AccountApi getInstance() {
        if (instance == null) {
            instance = new AccountApi();
        }
        return instance;
    }

    @Override
    public String getApiPath() {
        // Overrides the BaseApi path hook with a value supplied by StringDecoder.
        return StringDecoder.decode(new byte[]{},
                new byte[]{});
    }

    /**
     * Service path given to buildSignedKey by fetchAccountStatus, fetchAccountData, bindUserInfo,
     * bindAuthInfo and bindAlipayAccount; fetchByType, fetchSession and reportDeviceInfo use
     * getBaseServicePath instead.
     */
    public String getServicePath() {
        return StringDecoder.decode(new byte[]{},
                new byte[]{});
    }

    /**
     * @param successListener 回调
     * @return RequestHandle
     */
    public RequestHandle fetchAccountStatus(Response.Listener<JSONObject> successListener,
                                            Response.ErrorListener errorListener) throws Exception {
        // The decoded first argument picks the endpoint key, and the same debug flag goes to both
        // buildSignedKey and wrapJsonPayload, so the query and the body are built under one mode.
        String queryParams = DeviceInfoCollector.buildSignedKey(StringDecoder.decode(new byte[]{},
                new byte[]{}), getServicePath(), DebugConfig.isDebugEnabled());
        // The body is the device-info object alone; this call adds no fields of its own.
        JSONObject jo = DeviceInfoCollector.getDeviceInfoWrapped(context);
        ServerJsonRequest request = new ServerJsonRequest(queryParams,
                DeviceInfoCollector.wrapJsonPayload(jo, DebugConfig.isDebugEnabled()),
                successListener, errorListener);
        // Set before add, because once the request is queued a Volley dispatcher thread may pick
        // it up.
        request.setUseHttps(true);
        requestQueue.add(request);
        // An exception thrown by any step above happens before add, so in that case nothing is
        // sent and no handle is returned.
        return RequestHandle.create(request);
    }

    /**
     * @param successListener 回调
     * @return RequestHandle
     */
    public RequestHandle fetchAccountData(Response.Listener<JSONObject> successListener,
                                          Response.ErrorListener errorListener) throws Exception {
        // Same steps as fetchAccountStatus; the endpoint is chosen by the decoded key passed as
        // the first argument here.
        String queryParams = DeviceInfoCollector.buildSignedKey(StringDecoder.decode(new byte[]{},
                new byte[]{}), getServicePath(), DebugConfig.isDebugEnabled());
        JSONObject jo = DeviceInfoCollector.getDeviceInfoWrapped(context);
        ServerJsonRequest request = new ServerJsonRequest(queryParams,
                DeviceInfoCollector.wrapJsonPayload(jo, DebugConfig.isDebugEnabled()),
                successListener, errorListener);
        request.setUseHttps(true);
        requestQueue.add(request);
        return RequestHandle.create(request);
    }

    /**
     * @param bean            授权返回参数
     * @param successListener 回调
     * @return RequestHandle
     */
    public RequestHandle bindUserInfo(AlipayAuthInfo bean, Response.Listener<JSONObject> successListener,
                                      Response.ErrorListener errorListener) throws Exception {
        String queryParams = DeviceInfoCollector.buildSignedKey(StringDecoder.decode(new byte[]{},
                new byte[]{})
                , getServicePath(), DebugConfig.isDebugEnabled());
        // Device info plus seven fields copied from the authorization result; JSONObject.put can
        // throw JSONException, which passes through the throws clause and stops the request before
        // it is queued.
        JSONObject jo = DeviceInfoCollector.getDeviceInfoWrapped(context);
        jo.put(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                bean.aliOpenId);
        jo.put(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                bean.aliUserId);
        jo.put(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                bean.nickName);
        jo.put(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                bean.authCode);
        jo.put(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                bean.avatarUrl);
        jo.put(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                bean.gender);
        jo.put(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                bean.city);
        ServerJsonRequest request = new ServerJsonRequest(queryParams,
                DeviceInfoCollector.wrapJsonPayload(jo, DebugConfig.isDebugEnabled()),
                successListener, errorListener);
        request.setUseHttps(true);
        requestQueue.add(request);
        return RequestHandle.create(request);
    }

    /**
     * @param bean            授权返回参数
     * @param successListener 回调
     * @return RequestHandle
     */
    public RequestHandle bindAuthInfo(AlipayAuthInfo bean, Response.Listener<JSONObject> successListener,
                                      Response.ErrorListener errorListener) throws Exception {
        String queryParams = DeviceInfoCollector.buildSignedKey(StringDecoder.decode(new byte[]{},
                new byte[]{}), getServicePath(), DebugConfig.isDebugEnabled());
        JSONObject jo = DeviceInfoCollector.getDeviceInfoWrapped(context);
        // Only the authorization code is sent, whereas bindUserInfo also sends the profile fields.
        jo.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                bean.authCode);
        ServerJsonRequest request = new ServerJsonRequest(queryParams,
                DeviceInfoCollector.wrapJsonPayload(jo, DebugConfig.isDebugEnabled()),
                successListener, errorListener);
        request.setUseHttps(true);
        requestQueue.add(request);
        return RequestHandle.create(request);
    }


    /**
     * @param successListener 回调
     * @return RequestHandle
     */
    public RequestHandle fetchByType(int payType, Response.Listener<JSONObject> successListener,
                                     Response.ErrorListener errorListener) throws Exception {
        // The channel id heads the query in this scheme, together with getBaseServicePath rather
        // than getServicePath.
        String channelId = DeviceInfoCollector.getChannelId(DebugConfig.isDebugEnabled());
        String queryParams = DeviceInfoCollector.buildKeyString(channelId,
                StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                getBaseServicePath(), DebugConfig.isDebugEnabled());
        JSONObject jo = DeviceInfoCollector.getDeviceInfoWrapped(context);
        // payType goes into the body as a JSON number under the decoded key, and no range check is
        // made here.
        jo.put(StringDecoder.decode(new byte[]{},
                new byte[]{}), payType);
        ServerJsonRequest request = new ServerJsonRequest(queryParams,
                DeviceInfoCollector.wrapJsonPayload(jo, DebugConfig.isDebugEnabled()),
                successListener, errorListener);
        request.setUseHttps(true);
        requestQueue.add(request);
        return RequestHandle.create(request);
    }

    /**
     * @param bean            用户信息
     * @param successListener 回调
     * @return RequestHandle
     */
    public RequestHandle bindAlipayAccount(AlipayAuthBean bean, Response.Listener<JSONObject> successListener,
                                           Response.ErrorListener errorListener) throws Exception {
        String queryParams = DeviceInfoCollector.buildSignedKey(StringDecoder.decode(new byte[]{},
                new byte[]{}), getServicePath(), DebugConfig.isDebugEnabled());
        JSONObject jo = DeviceInfoCollector.getDeviceInfoWrapped(context);
        // Takes AlipayAuthBean from the component provider package rather than AlipayAuthInfo, and
        // sends only the open id and the user id.
        jo.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                bean.aliOpenId);
        jo.put(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                bean.aliUserId);
        ServerJsonRequest request = new ServerJsonRequest(queryParams,
                DeviceInfoCollector.wrapJsonPayload(jo, DebugConfig.isDebugEnabled()),
                successListener, errorListener);
        request.setUseHttps(true);
        requestQueue.add(request);
        return RequestHandle.create(request);
    }


    /**
     * @param successListener 回调
     * @return RequestHandle
     */
    public RequestHandle fetchSession(Response.Listener<JSONObject> successListener,
                                      Response.ErrorListener errorListener) throws Exception {
        // Same channel-id query scheme as fetchByType, with only the device info in the body.
        String channelId = DeviceInfoCollector.getChannelId(DebugConfig.isDebugEnabled());
        String queryParams = DeviceInfoCollector.buildKeyString(channelId,
                StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                getBaseServicePath(), DebugConfig.isDebugEnabled());
        JSONObject jo = DeviceInfoCollector.getDeviceInfoWrapped(context);
        ServerJsonRequest request = new ServerJsonRequest(queryParams,
                DeviceInfoCollector.wrapJsonPayload(jo, DebugConfig.isDebugEnabled()),
                successListener, errorListener);
        request.setUseHttps(true);
        requestQueue.add(request);
        return RequestHandle.create(request);
    }

    /**
     * 上报信息, 并把 channelId 写入返回的数据
     *
     * @param successListener 回调
     * @return RequestHandle
     */
    public RequestHandle reportDeviceInfo(Response.Listener<JSONObject> successListener, Response.ErrorListener errorListener) throws Exception {
        // Held in a local so the response callback below can add the same channel id that the
        // query was built with.
        String channelId = DeviceInfoCollector.getChannelId(DebugConfig.isDebugEnabled());
        String queryParams = DeviceInfoCollector.buildKeyString(channelId,
                StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                getBaseServicePath(), DebugConfig.isDebugEnabled());
        JSONObject jo = DeviceInfoCollector.getDeviceInfoWrapped(context);
        int preference = AppStateManager.getInstance().getPreferenceInt();
        // Only positive values are sent: for example, a preference of 0 or -1 leaves the key out
        // of the body.
        if (preference > 0) {
            jo.put(StringDecoder.decode(new byte[]{},
                            new byte[]{}),
                    preference);
        }
        // 填补额外信息
        String collector = ComponentManager.Companion.getInstance().getAccountProvider().getExtraInfo();
        // Extra info from the account provider is added only when it is not null and not empty,
        // since TextUtils.isEmpty checks both.
        if (!TextUtils.isEmpty(collector)) {
            jo.put(StringDecoder.decode(new byte[]{},
                            new byte[]{}),
                    collector);
        }
        // Sent on every call, unlike the two optional fields above.
        jo.put(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                AppStateManager.getInstance().isStoredFalse());
        ServerJsonRequest request = new ServerJsonRequest(queryParams, DeviceInfoCollector.wrapJsonPayload(jo, DebugConfig.isDebugEnabled()),
                jb -> {
                    // Adds the channel id to the server response before passing it on; if put
                    // fails, the exception is ignored and the listener still receives the response
                    // without the id.
                    try {
                        jb.put(StringDecoder.decode(new byte[]{},
                                new byte[]{}), channelId);
                    } catch (JSONException ignored) {
                    }
                    successListener.onResponse(jb);
                },
                errorListener);
        request.setUseHttps(true);
        requestQueue.add(request);
        return RequestHandle.create(request);
    }

}

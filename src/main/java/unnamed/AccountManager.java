/*
 * Keeps one process-wide login session and the cached account data behind it. requestUserInfo
 * moves work onto BackgroundExecutor2, where doRequestUserInfo either answers at once from the
 * cached LoginInfo or queues the callback in pendingCallbacks. Only the caller that flips the
 * requesting flag calls AccountApi. Every completion path (handleLoginResponse, notifyFailure,
 * notifyCancelled) clears the flag, answers each queued callback and empties the list. LoginInfo
 * and UserInfo live in fields and are also stored as JSON in MMKV under keys built from the
 * channel id, so the getters can reload them lazily. The class also fetches user info, reports
 * logins to analytics and forwards third-party login flows to AccountLoginManager.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.account.alipay.AlipayAuthBean;
import com.syvetor.basis.componentprovider.push.IPushService;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class AccountManager {

    /**
     * Volatile so that the unlocked first check in getInstance sees a fully constructed object.
     */
    private static volatile AccountManager instance;
    /**
     * Set to true only by the compareAndSet winner in doRequestUserInfo, and set back to false
     * before any callback runs.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * Callbacks waiting for the in-flight login request; the same callback may appear twice and is
     * then called twice.
     */
    private List<LoginCallback2> pendingCallbacks = new ArrayList<>();
    private LoginInfo loginInfo;
    private UserInfo userInfo;

    private final IPushService pushService;

    private AccountManager() {
        pushService = ComponentManager.Companion.getProvider().getPushService();
    }

    public void onDeviceIdReady(String deviceId) {
    }

    /**
     * 登录请求失败
     */
    private void onRequestError(VolleyError e) {
        // The Volley outcome is handed to the executor, so the callback list is touched there
        // rather than on the network callback thread.
        BackgroundExecutor2.execute(() -> notifyFailure(e));
    }

    /**
     * 登录请求成功
     */
    private void onRequestSuccess(JSONObject result) {
        BackgroundExecutor2.execute(() -> handleLoginResponse(result));
    }

    /**
     * Drops the singleton so the next getInstance builds a manager with empty caches and an empty
     * callback list; references already held keep the old instance.
     */
    public static synchronized void reset() {
        if (instance != null) {
            instance = null;
        }
    }

    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    /**
     * 保存登录信息
     */
    private void saveLoginInfo(String token, LoginInfo loginInfo) {
        // The field is set before persisting, so getLoginInfo returns it without reading storage.
        this.loginInfo = loginInfo;
        // The token from the response overwrites the parsed object's token before serialisation,
        // so the stored JSON carries it.
        loginInfo.token = token;
        AnalyticsTracker.reportLoginId(loginInfo.userId);
        MMKV mmkv = MmkvManager.getStorage().getMmkv(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String json = JSON.toJSON(this.loginInfo).toString();
        // stored under the channel id, the key that getLoginInfo reads it back by
        token = DeviceInfoCollector.getChannelId(DebugConfig.isDebug());
        // The key is a prefix plus HashUtil.digestHex of the channel id, the first key
        // getLoginInfo tries.
        mmkv.putString(StringDecoder.decode(new byte[]{}, new byte[]{}) + HashUtil.digestHex(token), json);
    }

    /**
     * 通知登录失败
     */
    private void notifyFailure(VolleyError e) {
        requesting.set(false);
        for (LoginCallback2 cb : pendingCallbacks) {
            if (cb != null) {
                // Throwable.getMessage may be null, so callbacks must accept a null message.
                cb.onError(e.getMessage());
            }
        }
        // Clearing makes each queued callback receive exactly one outcome per request.
        pendingCallbacks.clear();
    }

    /**
     * 发起请求异常时通知失败
     */
    private void notifyCancelled() {
        requesting.set(false);
        for (LoginCallback2 cb : pendingCallbacks) {
            if (cb != null) {
                cb.onError(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        pendingCallbacks.clear();
    }

    /**
     * 保存用户信息
     */
    private void saveUserInfo(UserInfo userInfo2) {
        this.userInfo = userInfo2;
        MMKV mmkv = MmkvManager.getStorage().getMmkv(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String json = JSON.toJSON(this.userInfo).toString();
        String channelId = DeviceInfoCollector.getChannelId(DebugConfig.isDebug());
        // The key suffix is the decimal String.hashCode of the channel id; for example, channel id
        // "a" gives 97, so the key is the prefix followed by "97", the same key getUserInfo reads.
        int hashCode = channelId.hashCode();
        mmkv.putString(StringDecoder.decode(new byte[]{}, new byte[]{}) + hashCode, json);
    }

    private void onLogout() {
        AnalyticsTracker.stop();
        ComponentManager.Companion.getProvider().getSessionProvider().clearSession();
    }

    /**
     * 处理登录
     */
    private void handleLoginResponse(JSONObject result) {
        // optString returns an empty string when the field is missing, and fastjson parses that to
        // null, so a missing payload is reported like a failed request.
        LoginInfo loginInfo = JSON.parseObject(result.optString(StringDecoder.decode(new byte[]{}, new byte[]{})), LoginInfo.class);
        if (loginInfo == null) {
            notifyCancelled();
            return;
        }
        // The token is read from a separate response field and defaults to an empty string.
        saveLoginInfo(result.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""), loginInfo);
        requesting.set(false);
        for (LoginCallback2 cb : pendingCallbacks) {
            if (cb != null) {
                cb.onSuccess(loginInfo);
            }
        }
        pendingCallbacks.clear();
    }

    /**
     * 真正的登录
     */
    private void doRequestUserInfo(LoginCallback2 loginCallback) {
        // A cached login answers synchronously on the executor thread and never touches the flag
        // or the list.
        if (loginInfo != null) {
            if (loginCallback != null) {
                loginCallback.onSuccess(loginInfo);
            }
            return;
        }
        if (loginCallback != null) {
            pendingCallbacks.add(loginCallback);
        }
        // Later callers while a request is in flight only wait in the list; they do not send a
        // second request.
        if (requesting.compareAndSet(false, true)) {
            try {
                AccountApi.getInstance().reportDeviceInfo(result -> onRequestSuccess(result), error -> onRequestError(error));
            } catch (Exception e) {
                // A synchronous exception from the API call is reported on the executor, matching
                // the asynchronous paths.
                BackgroundExecutor2.execute(() -> notifyCancelled());
            }
        }
    }

    public void loadUserInfo(UserInfoCallback cb) {
        try {
            // This path ignores the requesting flag, so concurrent calls each send their own
            // request.
            AccountApi.getInstance().fetchAccountData(response -> handleUserInfoResponse(cb, response), error -> {
                if (cb != null) {
                    BackgroundExecutor2.execute(() -> cb.onError(error.getMessage()));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (cb != null) {
                // Unlike the other paths, this error reaches the callback directly on the caller's
                // thread.
                cb.onError(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }

    /**
     * 上报登录
     */
    public void trackLogin(String userId) {
        // A null id returns without storing anything, but an empty id skips only the analytics
        // event and is still stored.
        if (userId == null) {
            return;
        }
        String last = ComponentManager.Companion.getProvider().getAnalyticsProvider().getCurrentUserId();
        // The event fires only when the id differs from the analytics provider's current user id.
        if (!TextUtils.isEmpty(userId) && !userId.equals(last)) {
            try {
                JSONObject properties = new JSONObject();
                properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), userId);
                SensorsDataAPI.sharedInstance().track(StringDecoder.decode(new byte[]{}, new byte[]{}), properties);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The id is written and committed to session prefs whether or not tracking succeeded.
        SharedPrefs prefs = SharedPrefs.getSessionPrefs(AppHelper.getApplication());
        prefs.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), userId);
        prefs.commit2();
    }

    /**
     * 用户信息请求处理
     */
    private void handleUserInfoResponse(UserInfoCallback cb, JSONObject data) {
        UserInfo info = JSON.parseObject(data.optString(StringDecoder.decode(new byte[]{}, new byte[]{})), UserInfo.class);
        if (info == null) {
            if (cb != null) {
                // Both outcomes are posted to the executor, so the callback never runs on the
                // network thread.
                BackgroundExecutor2.execute(() -> cb.onError(StringDecoder.decode(new byte[]{}, new byte[]{})));
            }
        } else {
            saveUserInfo(info);
            if (cb != null) {
                BackgroundExecutor2.execute(() -> cb.onSuccess(info));
            }
        }
    }

    public void loginWithAlipay(Context context, AlipayAuthCallback callback) {
        // Each outcome is forwarded unchanged; callback is called without a null check, so it must
        // not be null.
        AccountLoginManager.getInstance().loginWithAlipay(context, new AlipayAuthCallback() {
            @Override
            public void onSuccess(AlipayAuthBean authBean) {
                callback.onSuccess(authBean);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onError(String errorMsg) {
                callback.onError(errorMsg);
            }
        });
    }

    public UserInfo getUserInfo() {
        // If nothing is stored, parsing null gives null, so the field stays null and each call
        // retries storage.
        if (userInfo == null) {
            String channelId = DeviceInfoCollector.getChannelId(DebugConfig.isDebug());
            int hashCode = channelId.hashCode();
            MMKV mmkv = MmkvManager.getStorage().getMmkv(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String json = mmkv.getString(StringDecoder.decode(new byte[]{}, new byte[]{}) + hashCode, null);
            userInfo = JSON.parseObject(json, UserInfo.class);
        }
        return userInfo;
    }

    public void restoreUserInfo() {
        try {
            // When no device id is stored yet, one retry is made after 2000 ms, and that retry
            // passes whatever it then reads, possibly null.
            String deviceId = SharedPrefs.getCachePrefs(AppHelper.getApplication()).getString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
            if (TextUtils.isEmpty(deviceId)) {
                BackgroundExecutor2.executeDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String deviceId = SharedPrefs.getCachePrefs(AppHelper.getApplication()).getString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                        AccountManager.this.onDeviceIdReady(deviceId);
                    }
                }, 2000L);
            } else {
                AccountManager.this.onDeviceIdReady(deviceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loginWithCallback(Context context, ResultCallback cb) {
        // Forwards each outcome unchanged; cb must not be null.
        AccountLoginManager.getInstance().loginWithCallback(context, new ResultCallback() {
            @Override
            public void onSuccess(AlipayAuthInfo info) {
                cb.onSuccess(info);
            }

            @Override
            public void onCancel() {
                cb.onCancel();
            }

            @Override
            public void onError(String msg) {
                cb.onError(msg);
            }
        });
    }

    public LoginInfo getLoginInfo() {
        if (loginInfo == null) {
            String token = DeviceInfoCollector.getChannelId(DebugConfig.isDebug());
            MMKV mmkv = MmkvManager.getStorage().getMmkv(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The digest-based key written by saveLoginInfo is tried first.
            String json = mmkv.getString(StringDecoder.decode(new byte[]{}, new byte[]{}) + HashUtil.digestHex(token), null);
            loginInfo = JSON.parseObject(json, LoginInfo.class);
            if (loginInfo == null) {
                // The fallback key uses the decimal String.hashCode suffix, the same form
                // saveUserInfo writes.
                json = mmkv.getString(StringDecoder.decode(new byte[]{}, new byte[]{}) + token.hashCode(), null);
                loginInfo = JSON.parseObject(json, LoginInfo.class);
            }
        }
        return loginInfo;
    }

    /**
     * 请求登录
     */
    public void requestUserInfo(LoginCallback2 loginCallback) {
        // The work runs on the background executor so that the flag and callback list are used
        // from there.
        BackgroundExecutor2.executeWithCheck(() -> doRequestUserInfo(loginCallback), false);
    }
}

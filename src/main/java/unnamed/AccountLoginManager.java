/*
 * Handles account sign-in through one shared instance that implements three provider interfaces.
 * Each login method that does work first turns the given Context into an Activity. If the Context
 * is not backed by one, it falls back to the activity ActivityTracker reports as on top, and
 * returns silently if there is neither. It then checks AppHelper permission and either reports an
 * error through the callback or passes the Activity to AlipayLoginHelper or WeChatAuthHelper.
 * loginWithWechat adapts a LoginCallback onto loginWithCallback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.componentprovider.account.other.LoginCallback;

public class AccountLoginManager implements AccountAuthProvider, AccountLoginProvider, ThirdPartyLoginProvider {

    /**
     * Holder idiom: the JVM builds instance only when InstanceHolder is first used, so creation is
     * lazy and class initialisation yields a single instance without locking.
     */
    public static class InstanceHolder {
        private static final AccountLoginManager instance = new AccountLoginManager();

        private InstanceHolder() {
        }

        public static AccountLoginManager getInstance() {
            return instance;
        }
    }

    /*
     * public static method to get the singleton instance
     */
    public static AccountLoginManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Private so the holder's instance is the only one created.
     */
    private AccountLoginManager() {
    }

    @Override
    public void loginWithAlipay(Context context, AlipayAuthCallback callback) {
        if (context == null) {
            return;
        }
        // getActivityByContext gives null for a Context that is not an Activity, such as the
        // application Context, which is when the top activity is used instead.
        Activity activity = ActivityUtils.getActivityByContext(context);
        if (activity == null) {
            activity = ActivityTracker.getInstance().getTopActivity();
            if (activity == null) return;
        }
        // Unlike the null Context and missing Activity cases, which return without touching
        // callback, a permission refusal calls callback.onError, so callback must be non-null
        // here.
        if (!AppHelper.isPermissionAllowed()) {
            callback.onError(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ));
            return;
        }
        AlipayLoginHelper.loginWithAlipay(activity, callback);
    }

    @Override
    public void cancelLogin(Context context, AlipayAuthCallback callback) {
    }

    @Override
    public void loginWithPhone(Context context, ResultCallback callback) {
        if (context == null) {
            return;
        }
        Activity activity = ActivityUtils.getActivityByContext(context);
        if (activity == null) {
            activity = ActivityTracker.getInstance().getTopActivity();
            if (activity == null) return;
        }
        WeChatAuthHelper.revokeAuth(activity, callback);
    }

    @Override
    public void loginWithWechat(String openId, Context context, @Nullable LoginCallback callback) {
        // A permission refusal returns without notifying callback at all; loginWithCallback then
        // checks permission again, this time against the resolved Activity.
        if (!AppHelper.isPermissionAllowedFor(context)) return;
        if (callback != null) {
            callback.onLoginStyleSelected(LoginCallback.LOGIN_STYLE.WEIXIN);
        }
        // Cancel and error both map to the argument-less LoginCallback.onError; onSuccess only
        // runs the SimpleResultCallback behaviour, so callback receives nothing on success.
        loginWithCallback(context, new SimpleResultCallback() {
            @Override
            public void onSuccess(AlipayAuthInfo authInfo) {
                super.onSuccess(authInfo);
            }
            @Override
            public void onCancel() {
                super.onCancel();
                if (callback != null) {
                    callback.onError();
                }
            }
            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    @Override
    public void loginWithCallback(Context context, ResultCallback callback) {
        if (context == null) {
            return;
        }
        Activity activity = ActivityUtils.getActivityByContext(context);
        if (activity == null) {
            activity = ActivityTracker.getInstance().getTopActivity();
            if (activity == null) return;
        }
        if (!AppHelper.isPermissionAllowedFor(activity)) {
            callback.onError(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ));
            return;
        }
        // Reached only with a non-null Activity that passed isPermissionAllowedFor.
        WeChatAuthHelper.fetchUserInfo(activity, callback);
    }
}

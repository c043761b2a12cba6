/*
 * Bridges the UMeng share SDK's WeChat calls to the caller's ResultCallback. revokeAuth removes
 * the stored authorization, and fetchUserInfo requests profile data and copies it into an
 * AlipayAuthInfo. Both methods return at once, and the outcome arrives later through onSuccess,
 * onError or onCancel, relayed from the matching UMAuthListener method. A null callback is allowed
 * because each relaying method checks it, so the SDK call still runs but its result is discarded.
 */
package unnamed;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 使用 UMSDK 解除微信授权及查询用户信息。
 * 封装授权回调并转换为内部数据结构。
 */
public class WeChatAuthHelper {

    /**
     * 解除微信授权。
     */
    public static void revokeAuth(Activity activity, ResultCallback callback) {
        UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                if (callback != null) {
                    // A successful revoke carries no data, so onSuccess receives null.
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                if (callback != null) {
                    // The error is reported with one fixed decoded message; the action code and
                    // the Throwable are not passed on.
                    callback.onError(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * 获取微信用户信息并转换为内部数据结构。
     * @param activity 用于 UMSDK 授权上下文的参数
     */
    public static void fetchUserInfo(Activity activity, ResultCallback callback) {
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                if (callback != null) {
                    // A new object is filled on every completion, and any key absent from data
                    // leaves its field null because Map.get returns null.
                    AlipayAuthInfo user = new AlipayAuthInfo();
                    user.aliOpenId = data.get(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    user.aliUserId = data.get(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    user.nickName = data.get(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    user.authCode = data.get(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    user.avatarUrl = data.get(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    user.gender = data.get(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    user.city = data.get(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    user.value08 = data.get(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    user.value09 = data.get(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    user.value10 = data.get(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    user.value11 = data.get(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    callback.onSuccess(user);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                if (callback != null) {
                    // The message is a decoded prefix, then the action number, a decoded separator
                    // and the throwable's message. For example, action 2 gives prefix + "2" +
                    // separator + text. A null t adds nothing, while a t whose getMessage is null
                    // adds "null".
                    callback.onError(StringDecoder.decode(new byte[]{},
                            new byte[]{}) + action + StringDecoder.decode(new byte[]{},
                            new byte[]{}) + (t != null ? t.getMessage() : ""));
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                if (callback != null) {
                    // Cancellation passes no details to the caller.
                    callback.onCancel();
                }
            }
        });
    }
}

/*
 * Thin wrapper over ARouter for opening pages by URL or by a fixed path, and for creating
 * Fragments by path. The two URL-based methods share one pattern. Empty URLs are ignored, and a
 * NavCallback forwards lost routes to onRouteLost, which reports them to Sensors Analytics outside
 * debug builds. Any exception thrown while navigating is printed and turned into a toast, showing
 * the exception message in debug builds and a fixed decoded text otherwise. openPage and
 * buildFragment have neither the empty check nor the exception handling.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路由导航工具类
 */
public class RouteNavigator {

    /**
     * 创建 Fragment 实例
     *
     * @param path Fragment 路由地址
     * @return Fragment 实例，如果路径无效则返回 null
     */
    public static Fragment buildFragment(String path) {
        // navigation() returns Object, so the cast throws ClassCastException if the path resolves
        // to something other than an androidx Fragment.
        return (Fragment) ARouter.getInstance().build(path).navigation();
    }

    /**
     * 带转场动画的路由导航（Activity context）
     *
     * @param url            目标页面 URL
     * @param context        Activity context
     * @param enterAnimResId 进入动画资源ID
     * @param exitAnimResId  退出动画资源ID
     */
    public static void navigateWithTransition(String url, Activity context, int enterAnimResId, int exitAnimResId) {
        DebugConfig.isDebug();

        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {
            // Uri.parse does not validate its input, so a malformed URL tends to end up as a lost
            // route rather than as an exception caught below.
            ARouter.getInstance()
                    .build(Uri.parse(url))
                    .withTransition(enterAnimResId, exitAnimResId)
                    .navigation(context, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            // 到达目标页面后的回调
                        }

                        @Override
                        public void onLost(Postcard postcard) {
                            super.onLost(postcard);
                            // Only lost routes lead to any action; onArrival does nothing.
                            onRouteLost(postcard);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // The toast runnable captures the application context instead of the Activity
            // parameter.
            Context applicationContext = context.getApplicationContext();
            if (DebugConfig.isDebug()) {
                BackgroundExecutor2.execute(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.show(applicationContext, e.getMessage());
                    }
                });
            } else {
                BackgroundExecutor2.execute(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.show(applicationContext, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                });
            }
        }
    }

    private static void trackRouteLost(Postcard postcard) {
        Uri uri = postcard.getUri();
        // Reporting happens only outside debug builds and only for Postcards that carry a Uri. The
        // event holds the URI text and one fixed decoded value.
        if (!DebugConfig.isDebug() && uri != null) {
            try {
                JSONObject properties = new JSONObject();
                properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), uri.toString());
                properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                SensorsDataAPI.sharedInstance().track(StringDecoder.decode(new byte[]{}, new byte[]{}), properties);
            } catch (JSONException e) {
                // A JSONException drops only this one event, after its stack trace is printed.
                e.printStackTrace();
            }
        }
    }

    /**
     * 以固定路由打开页面，携带两个字符串参数和一个布尔标记
     *
     * @param ref 来源标识
     * @param url 目标页面 URL
     */
    public static void openPage(String ref, String url) {
        // Built from a fixed route with two string extras and a boolean extra set to true.
        // navigation() is called without a context or a callback, so a lost route is not reported
        // through onRouteLost, and exceptions reach the caller.
        ARouter.getInstance()
                .build(StringDecoder.decode(new byte[]{}, new byte[]{})).
                withString(StringDecoder.decode(new byte[]{}, new byte[]{}), url).
                withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        true).
                withString(StringDecoder.decode(new byte[]{}, new byte[]{}), ref).
                navigation();
    }

    /**
     * 基础路由导航（带容错处理和追踪）
     * <p>
     * 该方法在导航过程中会自动：
     * 1. 路由不存在时上报到 Sensors Analytics
     * 2. 捕获异常并给用户提示
     *
     * @param url 目标页面 URL
     * @param context 上下文
     */
    public static void navigate(String url, Context context) {
        DebugConfig.isDebug();

        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {
            ARouter.getInstance()
                    .build(Uri.parse(url))
                    .navigation(context, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            // 到达目标页面后的回调
                        }

                        @Override
                        public void onLost(Postcard postcard) {
                            super.onLost(postcard);
                            onRouteLost(postcard);
                        }
                    });
        } catch (Exception e) {
            // Unlike navigateWithTransition, the toast here uses the context passed in, which may
            // be an Activity.
            e.printStackTrace();
            if (DebugConfig.isDebug()) {
                BackgroundExecutor2.execute(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.show(context, e.getMessage());
                    }
                });
            } else {
                BackgroundExecutor2.execute(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.show(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                });
            }
        }
    }

    /**
     * 路由丢失处理
     * <p>
     * 当 ARouter 无法找到匹配的路由时调用此方法，记录相关信息用于数据分析
     *
     * @param postcard ARouter 路由信息对象
     */
    public static void onRouteLost(Postcard postcard) {
        // Public entry point that only delegates to trackRouteLost, so every caller gets the same
        // debug and null-Uri checks.
        trackRouteLost(postcard);
    }
}

/*
 * Answers display and device questions for Android code: pixel sizes, density conversions,
 * full-screen window flags, navigation bar height, system settings, locale, network state and
 * installed packages. The orientation-aware height helpers build on getRealScreenSize, which reads
 * the default display's metrics and then tries the real size. They then apply deductions driven by
 * RomDetector brand checks, settings lookups and the API level, so the same screen can give
 * different numbers per brand, orientation and release. Conversion helpers round by adding 0.5
 * before truncating. The only mutable state is a lazily filled feature cache; other methods query
 * the context or system on each call.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 显示相关工具类 — 屏幕尺寸、DPI、系统特性查询
 * 涵盖分辨率计算、导航栏高度、系统设置项查询等功能
 */
public class DisplayUtils {

    // 系统设置项键名
    private static final String spareSettingKey = StringDecoder
            .decode(new byte[]{}, new byte[]{});
    /**
     * Each settings key is read with a default of 0, so a setting that does not exist counts as
     * off in the "off" checks and as not enabled in the "on" checks.
     */
    private static final String secureSettingKeyOn = StringDecoder
            .decode(new byte[]{}, new byte[]{});
    private static final String secureSettingKeyOff = StringDecoder
            .decode(new byte[]{}, new byte[]{});
    private static final String globalSettingKeyOff = StringDecoder
            .decode(new byte[]{}, new byte[]{});
    private static final String globalSettingKeyOn = StringDecoder
            .decode(new byte[]{}, new byte[]{});
    /**
     * Read once at class load from the system resources, not from any Context, so px2dp and
     * dp2pxByDensity may differ from getDensity(context) when a context's resources use another
     * density.
     */
    public static final float density = Resources.getSystem()
            .getDisplayMetrics().density;

    /**
     * 获取全屏高度
     * 在特定设备且全局设置项开启时补偿额外高度
     *
     * @param context 上下文
     * @return 全屏像素高度
     */
    public static int getFullScreenHeight(Context context) {
        // Starts from the context's display metrics height; the navigation bar dimension resource
        // is added only when RomDetector reports a manufacturer match and the global setting is
        // non-zero.
        DisplayMetrics metrics = getDisplayMetrics2(context);
        int height = metrics.heightPixels;
        if (RomDetector.manufacturerMatches()
                && isGlobalSettingOn(context)) {
            height += getNavigationBarDimension(context);
        }
        return height;
    }

    /**
     * 检查安全设置项是否为关闭状态
     *
     * @param context 上下文
     * @return {@code true} 表示设置项值为 0
     */
    public static boolean isSecureSettingOff(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(),
                secureSettingKeyOff, 0) == 0;
    }

    /**
     * 获取字体缩放密度
     *
     * @param context 上下文
     * @return 缩放密度
     */
    public static float getScaledDensity(Context context) {
        return context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * 判断当前是否非全屏模式
     *
     * @param context 上下文
     * @return {@code true} 表示非全屏，{@code false} 表示全屏
     */
    public static boolean isNotFullScreen(Context context) {
        // Defaults to true, so any Context that is not an Activity, such as an application
        // context, is reported as not full screen because it has no window to inspect.
        boolean notFullScreen = true;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            // Masking keeps other window flags set alongside FLAG_FULLSCREEN from affecting the
            // result.
            notFullScreen = (params.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    != WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        return notFullScreen;
    }

    /**
     * 判断当前区域的国家代码是否为目标国家
     *
     * @param context 上下文
     * @return {@code true} 表示匹配
     */
    public static boolean isTargetCountry(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // From API 24 the configuration holds a locale list whose first entry is the primary
        // locale; older releases expose only the single locale field.
        Locale locale = (Build.VERSION.SDK_INT >= 24) ? config.getLocales().get(0) : config.locale;
        String country = locale.getCountry();
        // Compared case-insensitively, so a country code in either case still matches.
        return country.equalsIgnoreCase(StringDecoder
                .decode(new byte[]{}, new byte[]{}));
    }

    /**
     * 获取真实屏幕宽度（横屏时按机型扣除导航栏或边缘尺寸）
     *
     * @param context           上下文
     * @param includeNavigation 是否包含导航栏
     * @return 屏幕宽度
     */
    public static int getScreenHeight(Context context, boolean includeNavigation) {
        // Starts from the first element of the real size array, which is laid out as [width,
        // height], then applies a brand- and orientation-specific deduction.
        int[] size = getRealScreenSize(context);
        int height = size[0];
        Configuration config = context.getResources().getConfiguration();
        boolean isLandscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (includeNavigation) {
            // 包含导航栏的情况，特定机型在横屏且安全设置项未关闭时需要扣除导航栏尺寸
            if (isLandscape && RomDetector.brandIsRedmiFamily() && !isSecureSettingOff(context)) {
                height -= ContextUtils.getNavigationBarSize(context)[1];
            }
        } else {
            // 不包含导航栏，特定机型在横屏时需要减去双倍边缘尺寸
            if (isLandscape && RomDetector.brandContainsMarker()
                    && Build.VERSION.SDK_INT < 26) {
                height -= NavigationBarHelper.getEdgeInset(context) * 2;
            }
        }
        return height;
    }

    /**
     * 是否为 Android Lollipop (API 21) 或更高版本
     */
    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= 21;
    }

    /**
     * 检查网络是否已连接
     *
     * @param context 上下文
     * @return {@code true} 表示已连接，{@code false} 表示未连接
     */
    @SuppressLint("MissingPermission")
    public static boolean isNetworkConnected(Context context) {
        String connectivityService = StringDecoder
                .decode(new byte[]{}, new byte[]{});
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(connectivityService);
        // Any non-null active network info counts as connected; its connection state is not
        // examined.
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * 获取 Activity 的内容区高度
     *
     * @param activity Activity
     * @return 内容区高度
     */
    public static int getActivityContentHeight(Activity activity) {
        // ContextUtils.hasNavigationBar decides whether getContentHeight may deduct the edge
        // insets.
        return getContentHeight(activity, ContextUtils.hasNavigationBar(activity));
    }

    /**
     * sp 转 px
     *
     * @param context 上下文
     * @param sp      sp 值
     * @return px 值
     */
    public static int sp2px(Context context, int sp) {
        float scaledDensity = getScaledDensity(context);
        // Adding 0.5 and truncating rounds to nearest for non-negative values; e.g. scaledDensity
        // 2.75 and 13 sp gives 35.75 + 0.5 = 36.25, truncated to 36.
        return (int) (scaledDensity * sp + 0.5);
    }

    /**
     * 检查全局设置项是否为关闭状态 (API 17+)
     *
     * @param context 上下文
     * @return {@code true} 表示设置项值为 0
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isGlobalSettingOff(Context context) {
        // Settings.Global exists only from API 17, as the TargetApi annotation marks, so callers
        // must check the version before calling.
        return Settings.Global.getInt(context.getContentResolver(),
                globalSettingKeyOff, 0) == 0;
    }

    /**
     * px 转 dp
     *
     * @param pxValue px 值
     * @return dp 值
     */
    public static int px2dp(float pxValue) {
        // Uses the class-level system density; e.g. 100 px at density 2.625 is 38.1 + 0.5 = 38.6,
        // truncated to 38.
        float scale = density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 获取导航栏高度（仅当存在软导航栏时有效）
     *
     * @param context 上下文
     * @return 导航栏高度（无软导航栏时返回 0）
     */
    public static int getNavigationBarHeight(Context context) {
        // Without a soft bar the result is 0, even when a navigation bar dimension resource
        // exists.
        if (!hasSoftNavigationBar(context)) {
            return 0;
        } else {
            int navigationBarHeight = getNavigationBarDimension(context);
            // getNavigationBarDimension returns -1 when the resource is missing; the height then
            // becomes the real screen height minus getFullScreenHeight, e.g. 2400 - 2280 = 120.
            if (navigationBarHeight >= 0) {
                return navigationBarHeight;
            } else {
                int[] screenSize = getRealScreenSize(context);
                return screenSize[1] - getFullScreenHeight(context);
            }
        }
    }

    /**
     * dp 转 px（基于画面密度）
     *
     * @param dpValue dp 值
     * @return px 值
     */
    public static int dp2pxByDensity(int dpValue) {
        float scale = density;
        // e.g. 16 dp at density 3.0 gives 48 + 0.5 = 48.5, truncated to 48.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px 转 sp
     *
     * @param context 上下文
     * @param pxValue px 值
     * @return sp 值
     */
    public static int px2sp(Context context, int pxValue) {
        float scale = getScaledDensity(context);
        // e.g. 42 px at scaledDensity 3.0 gives 14 + 0.5, truncated to 14.
        return (int) (pxValue / scale + 0.5);
    }

    /**
     * 检查安全设置项是否已开启
     *
     * @param context 上下文
     * @return {@code true} 表示安全设置已开启
     */
    public static boolean isSecureSettingEnabled(Context context) {
        // Reads secureSettingKeyOn, a separate field from the key isSecureSettingOff reads, so the
        // two methods are not simply opposites of each other.
        return Settings.Secure.getInt(context.getContentResolver(),
                secureSettingKeyOn, 0) != 0;
    }

    /**
     * 判断 Activity 是否处于全屏模式
     *
     * @param activity Activity
     * @return {@code true} 表示全屏
     */
    public static boolean isFullScreen(Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Unlike isNotFullScreen, this requires an Activity and has no fallback for other
        // contexts.
        return (params.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN)
                == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    /**
     * 判断当前设备是否为特殊设备（反射标志成立，且特定机型需开启安全设置项）
     *
     * @param context 上下文
     * @return {@code true} 表示特殊设备
     */
    public static boolean isSpecialDevice(Context context) {
        // The reflective flag gates everything: when it is false or the reflection fails, the
        // device is never special and no setting is read.
        if (!checkReflectionFlag()) {
            return false;
        }
        // For Xiaomi-family brands the flag alone is not enough and the secure setting must also
        // be non-zero; every other brand returns true on the flag alone.
        if (RomDetector.brandIsXiaomiFamily()) {
            return isSecureSettingEnabled(context);
        }
        return true;
    }

    /**
     * 检查设备是否有硬件 Menu 键
     *
     * @param context 上下文
     * @return {@code true} 表示有 Menu 键
     */
    public static boolean hasMenuKey(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        // Before API 11 a hardware menu key is assumed, API 11 to 13 always report none, and from
        // API 14 ViewConfiguration answers.
        if (sdkInt < 11) {
            return true;
        }
        if (sdkInt >= 14) {
            return ViewConfiguration.get(context).hasPermanentMenuKey();
        }
        return false;
    }

    /** 缓存的系统功能检测结果 */
    private static Boolean hasSystemFeatureCache = null;

    /**
     * 检查设备是否具备两项系统功能之一（结果会被缓存）
     *
     * @param context 上下文
     * @return {@code true} 表示具备其中任一功能
     */
    public static final boolean hasSystemFeatureCached(Context context) {
        // Filled on the first call and never cleared, so the answer from the first caller's
        // PackageManager is reused for the rest of the process.
        if (hasSystemFeatureCache == null) {
            PackageManager pm = context.getPackageManager();
            boolean hasFeature = pm.hasSystemFeature(StringDecoder
                    .decode(new byte[]{}, new byte[]{}));
            boolean hasOtherFeature = pm.hasSystemFeature(StringDecoder
                    .decode(new byte[]{}, new byte[]{}));
            // True when either feature is reported; the second lookup runs even when the first
            // already matched.
            hasSystemFeatureCache = hasFeature || hasOtherFeature;
        }
        return hasSystemFeatureCache;
    }

    /**
     * 判断外部存储状态是否与指定状态一致
     *
     * @return {@code true} 表示一致
     */
    public static boolean isExternalStorageStateMatched() {
        // An exact, case-sensitive comparison against one expected state string; every other state
        // gives false.
        return StringDecoder
                .decode(new byte[]{}, new byte[]{})
                .equals(Environment.getExternalStorageState());
    }

    /**
     * 检查全局设置项是否已开启
     *
     * @param context 上下文
     * @return {@code true} 表示设置项已开启
     */
    public static boolean isGlobalSettingOn(Context context) {
        return Settings.Global.getInt(context.getContentResolver(),
                globalSettingKeyOn, 0) != 0;
    }

    /**
     * 获取屏幕宽度（像素）
     *
     * @param context 上下文
     * @return 屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        // Width comes from the context's display metrics, not from the real display size used by
        // the height helpers, so the two can differ.
        return getDisplayMetrics2(context).widthPixels;
    }

    /**
     * 通过反射获取实例并读取其布尔标志
     *
     * @return 标志值，反射失败时返回 {@code false}
     */
    private static boolean checkReflectionFlag() {
        // Loads a class by name and calls a no-argument static accessor declared on it to get an
        // instance. It then calls a no-argument method declared on that instance and unboxes the
        // Boolean result. Any exception, including a missing class or method, a null instance or a
        // non-boolean result, is printed and yields false.
        try {
            String targetClassName = StringDecoder
                    .decode(new byte[]{}, new byte[]{});
            Class targetClass = Class.forName(targetClassName);
            Method instanceMethod = targetClass.getDeclaredMethod(StringDecoder
                    .decode(new byte[]{}, new byte[]{}));
            // getDeclaredMethod finds only methods declared on that exact class, and setAccessible
            // lets non-public ones be invoked.
            instanceMethod.setAccessible(true);
            Object instance = instanceMethod.invoke(null);
            String flagMethodName = StringDecoder
                    .decode(new byte[]{}, new byte[]{});
            // Looked up on instance.getClass(), so the runtime class itself must declare the
            // method; inherited ones are not found.
            Method flagMethod = instance.getClass()
                    .getDeclaredMethod(flagMethodName);
            flagMethod.setAccessible(true);
            boolean result = (boolean) flagMethod.invoke(instance);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取标准操作栏高度
     *
     * @param context 上下文
     * @return 操作栏高度（无操作栏时返回 0）
     */
    public static int getActionBarHeight(Context context) {
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        // resolveAttribute returns false when the theme lacks actionBarSize, leaving 0; otherwise
        // the complex dimension is converted with the context's metrics.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

    /**
     * 从系统尺寸资源读取导航栏高度
     *
     * @param context 上下文
     * @return 高度（未找到资源时返回 -1）
     */
    private static int getNavigationBarDimension(Context context) {
        // getIdentifier resolves the resource by name, type and package and returns 0 when none
        // exists, hence the > 0 test.
        int resourceId = context.getResources().getIdentifier(StringDecoder
                .decode(new byte[]{}, new byte[]{}), StringDecoder
                .decode(new byte[]{}, new byte[]{}), StringDecoder
                .decode(new byte[]{}, new byte[]{}));
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        // Returning -1 rather than 0 lets getNavigationBarHeight tell a missing resource from a
        // zero height and use its size-difference fallback.
        return -1;
    }

    /**
     * dp 转 px
     *
     * @param context 上下文
     * @param dpValue dp 值
     * @return px 值
     */
    public static int dp2px(Context context, int dpValue) {
        // Uses the context's density rather than the static field; e.g. 10 dp at 2.5 gives 25.5,
        // truncated to 25.
        float scale = getDensity(context);
        return (int) (dpValue * scale + 0.5);
    }

    /**
     * 检查是否存在软导航栏（排除实体导航键）
     *
     * @param context 上下文
     * @return {@code true} 表示存在软导航栏
     */
    public static boolean hasSoftNavigationBar(Context context) {
        // Both must be absent: a permanent menu key or a hardware back key each rules out a soft
        // bar.
        boolean hasMenu = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBack = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !hasMenu && !hasBack;
    }

    /**
     * 检查指定包是否已安装
     *
     * @param context     上下文
     * @param packageName 包名
     * @return {@code true} 表示已安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, which falls
            // through to false; flags 0 request no extra details.
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException ex) {
        }
        return false;
    }

    /**
     * 获取 View 所在屏幕的宽度
     *
     * @param view 目标 View
     * @return 屏幕宽度
     */
    public static int getViewScreenHeight(View view) {
        // Sizes come from the view's context, while ContextUtils.viewHasNavigationBar supplies the
        // includeNavigation flag passed to getScreenHeight.
        return getScreenHeight(view.getContext(), ContextUtils.viewHasNavigationBar(view));
    }

    /**
     * 获取真实屏幕尺寸
     *
     * @param context 上下文
     * @return 长度为 2 的数组 [宽度, 高度]
     */
    public static int[] getRealScreenSize(Context context) {
        // A new two-element array is built on each call, so callers may modify it freely.
        return getScreenSizeInternal(context);
    }

    /**
     * 获取 Activity 所在屏幕的宽度
     *
     * @param activity Activity
     * @return 屏幕宽度
     */
    public static int getActivityScreenHeight(Activity activity) {
        return getScreenHeight(activity, ContextUtils.hasNavigationBar(activity));
    }

    /**
     * 获取屏幕显示度量信息
     *
     * @param context 上下文
     * @return DisplayMetrics 对象
     */
    public static DisplayMetrics getDisplayMetrics2(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * 获取系统尺寸资源（特定机型走资源查找，其余通过反射读取资源 ID）
     *
     * @param context 上下文
     * @return 尺寸（未找到时返回 0）
     */
    public static int getSystemDimensionCompat(Context context) {
        // Matching manufacturers resolve a named dimension resource. All others instantiate a
        // class by reflection and read a public field whose value, parsed as an int, is used as
        // the resource id. Both paths return 0 when no id is found, and the reflection path also
        // returns 0 when any step fails.
        if (RomDetector.manufacturerMatches()) {
            int resourceId = context.getResources().getIdentifier(StringDecoder
                    .decode(new byte[]{}, new byte[]{}), StringDecoder
                    .decode(new byte[]{}, new byte[]{}), StringDecoder
                    .decode(new byte[]{}, new byte[]{}));
            if (resourceId > 0) {
                return context.getResources().getDimensionPixelSize(resourceId);
            }
        } else {
            try {
                Class<?> c = Class.forName(StringDecoder
                        .decode(new byte[]{}, new byte[]{}));
                // newInstance needs an accessible no-argument constructor and getField finds only
                // public fields; toString then parseInt accepts any value whose text is an
                // integer.
                Object obj = c.newInstance();
                int resourceId = Integer.parseInt(c.getField(StringDecoder
                        .decode(new byte[]{}, new byte[]{})).get(obj).toString());
                if (resourceId > 0) {
                    return context.getResources().getDimensionPixelSize(resourceId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 获取屏幕尺寸（API 17 及以上取真实尺寸）
     *
     * @param context 上下文
     * @return 长度为 2 的数组 [宽度, 高度]
     */
    private static int[] getScreenSizeInternal(Context context) {
        int[] screenSize = new int[2];
        // The window manager is fetched by service name, and the default display's metrics supply
        // the initial width and height.
        WindowManager wm = (WindowManager) context.getSystemService(StringDecoder
                .decode(new byte[]{}, new byte[]{}));
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Two reflective no-argument getters may replace the metrics values, and failures are
        // swallowed; if only the second call fails, the width has already been updated while the
        // height keeps its metrics value.
        try {
            width = (Integer) Display.class.getMethod(StringDecoder
                    .decode(new byte[]{}, new byte[]{})).invoke(display);
            height = (Integer) Display.class.getMethod(StringDecoder
                    .decode(new byte[]{}, new byte[]{})).invoke(display);
        } catch (Exception ignored) {
        }
        // From API 17, getRealSize fills the point and the same lookup is then repeated through
        // reflection; width and height are replaced only when both calls finish without an
        // exception, otherwise the earlier values stand.
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                Point realSize = new Point();
                display.getRealSize(realSize);
                Display.class.getMethod(StringDecoder
                        .decode(new byte[]{}, new byte[]{}), Point.class).invoke(display, realSize);
                width = realSize.x;
                height = realSize.y;
            } catch (Exception ignored) {
            }
        }
        // Order is [width, height], which every caller of getRealScreenSize indexes by.
        screenSize[0] = width;
        screenSize[1] = height;
        return screenSize;
    }

    /**
     * 设置 Activity 为全屏模式
     *
     * @param activity Activity
     */
    public static void setFullScreen(Activity activity) {
        Window window = activity.getWindow();
        // FLAG_LAYOUT_NO_LIMITS lets the window extend beyond the screen decorations, and
        // FLAG_FULLSCREEN hides the status bar; cancelFullScreen clears both.
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 获取屏幕密度
     *
     * @param context 上下文
     * @return 密度
     */
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * 取消全屏模式
     *
     * @param activity Activity
     */
    public static void cancelFullScreen(Activity activity) {
        Window window = activity.getWindow();
        // Clearing FLAG_FULLSCREEN makes isFullScreen report false afterwards.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * 获取内容区高度（竖屏时按机型扣除双倍边缘尺寸）
     *
     * @param context           上下文
     * @param includeNavigation 是否包含导航栏
     * @return 内容区高度
     */
    private static int getContentHeight(Context context, boolean includeNavigation) {
        // Unlike getScreenHeight, this starts from the second element, the height, and deducts
        // only in portrait.
        int[] size = getRealScreenSize(context);
        int height = size[1];
        Configuration config = context.getResources().getConfiguration();
        boolean isPortrait = config.orientation == Configuration.ORIENTATION_PORTRAIT;
        // When a navigation bar is included nothing is deducted; otherwise twice the edge inset is
        // removed only below API 26 on brands where RomDetector finds the marker.
        if (!includeNavigation) {
            if (isPortrait && RomDetector.brandContainsMarker()
                    && Build.VERSION.SDK_INT < 26) {
                height -= NavigationBarHelper.getEdgeInset(context) * 2;
            }
        }
        return height;
    }

    /**
     * px 转 dp（带上下文）
     *
     * @param context 上下文
     * @param pxValue px 值
     * @return dp 值
     */
    public static int px2dpWithContext(Context context, int pxValue) {
        float scale = getDensity(context);
        // e.g. 90 px at density 3.0 gives 30 + 0.5 = 30.5, truncated to 30.
        return (int) (pxValue / scale + 0.5);
    }

    /**
     * 获取当前语言区域字符串（语言 + 分隔符 + 国家）
     *
     * @param context 上下文
     * @return 区域字符串
     */
    public static String getLocaleString(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // Same locale choice as isTargetCountry; an empty country leaves the result ending with
        // the separator.
        Locale locale = (Build.VERSION.SDK_INT >= 24) ? config.getLocales().get(0) : config.locale;
        return locale.getLanguage() + StringDecoder
                .decode(new byte[]{}, new byte[]{}) + locale.getCountry();
    }

    /**
     * 获取 View 所在屏幕的内容高度
     *
     * @param view 目标 View
     * @return 内容高度
     */
    public static int getViewContentHeight(View view) {
        // Uses the same flag source as getViewScreenHeight, but passes it to getContentHeight.
        return getContentHeight(view.getContext(), ContextUtils.viewHasNavigationBar(view));
    }

}

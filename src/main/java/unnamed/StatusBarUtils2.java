/*
 * Measures the status bar height once and keeps it in a static field. That height is used to pad,
 * offset or resize views so they clear the status bar. The class also sets status bar color,
 * transparency and the light-icon flag according to the API level. The height comes from the top
 * of the decor view's visible frame, with a system dimension resource as the fallback. Each layout
 * method goes through getStatusBarHeight, which measures on demand, so no separate init call is
 * needed.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * 状态栏工具类
 */
public class StatusBarUtils2 {

    // 缓存状态栏高度 避免重复计算提升性能
    private static int cachedStatusBarHeight;

    /**
     * 初始化状态栏高度
     * 优先从DecorView获取，如果获取不到则从系统资源获取
     * 
     * @param activity 当前Activity
     */
    public static void initStatusBarHeight(Activity activity) {
        // 添加缓存检查避免重复计算，提高性能
        if (cachedStatusBarHeight > 0) {
            // The cached value is shared by all activities. Once positive it is never measured
            // again, so a later window or orientation change does not update it.
            return; // 已经计算过了，直接返回
        }
        
        // The top of the visible display frame is used as the bar height. When that top is 0 or
        // less, the resource lookup below takes over.
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // 尝试从Window获取状态栏高度
        cachedStatusBarHeight = frame.top;
        
        // 如果没有获取到，则从系统资源获取
        if (cachedStatusBarHeight <= 0) {
            Resources resources = activity.getResources();
            // If the resource is not found, getIdentifier returns 0, and getDimensionPixelSize
            // then throws Resources.NotFoundException. This method does not catch it.
            // applyTopPadding, setViewTopMargin and addHeightWithStatusBar catch it, but the
            // content-margin methods pass it to their caller.
            int resourceId = resources.getIdentifier(StringDecoder.decode(new byte[]{},
                    new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                    new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            cachedStatusBarHeight = resources.getDimensionPixelSize(resourceId);
        }
    }

    /**
     * 获取状态栏高度
     * 
     * @param activity 当前Activity
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Activity activity) {
        // A result of 0 is not treated as cached, so each call measures again until a positive
        // height is found.
        if (cachedStatusBarHeight <= 0) {
            // 如果没有初始化则先初始化
            initStatusBarHeight(activity);
        }
        return cachedStatusBarHeight;
    }

    /**
     * 使布局顶部预留出状态栏高度的padding 避免状态栏遮挡View
     * 
     * @param activity 当前Activity
     * @param view 需要设置padding的View
     */
    public static void applyTopPadding(Activity activity, View view) {
        // Replaces only the top padding, so the view's left, right and bottom padding stay as they
        // were. Exceptions from measuring or from a null view are caught and printed.
        try {
            // 获取状态栏高度
            int statusBarHeight = getStatusBarHeight(activity);
            
            // 设置padding 只改变顶部padding保持其他方向padding不变
            view.setPadding(view.getPaddingLeft(), statusBarHeight, view.getPaddingRight(), view.getPaddingBottom());
            
            // 请求重新布局使更改生效
            view.requestLayout();
        } catch (Exception e) {
            // 异常处理：记录日志但不崩溃
            e.printStackTrace();
        }
    }

    /**
     * 设置状态栏Margin 让View避开状态栏区域
     * 
     * @param activity 当前Activity
     * @param view 需要设置margin的View，其布局参数须为MarginLayoutParams
     */
    public static <T extends ViewGroup.MarginLayoutParams> void setViewTopMargin(Activity activity, View view) {
        // A ClassCastException from layout params that are not margin params, or a
        // NullPointerException from missing params, is caught here. The margin field is written in
        // place without setLayoutParams, so it takes effect at the view's next layout pass.
        try {
            // 获取状态栏高度
            int statusBarHeight = getStatusBarHeight(activity);
            
            // 获取布局参数并设置顶部margin
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.topMargin = statusBarHeight;
        } catch (Exception e) {
            // 异常处理：记录日志但不崩溃
            e.printStackTrace();
        }
    }

    /**
     * 内容区域顶部预留出高度 让内容不被状态栏遮挡
     * 
     * @param activity 当前Activity
     */
    public static void setContentTopMargin(Activity activity) {
        // 获取状态栏高度
        int statusBarHeight = getStatusBarHeight(activity);
        
        // 获取内容View并设置顶部margin
        View content = activity.findViewById(android.R.id.content);
        // Only the first child of the content view is adjusted, which is the root passed to
        // setContentView. Its params are cast to FrameLayout params, and a different type throws
        // to the caller.
        if (content instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) content;
            View root = vg.getChildAt(0);
            if (root != null) {
                FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) root.getLayoutParams();
                // The margin is assigned, not added, so repeated calls do not stack beyond one bar
                // height.
                lp2.topMargin = statusBarHeight;
                root.setLayoutParams(lp2);
            }
        }
    }

    /**
     * 清除设置的内容与顶部之间的高度 恢复内容原始布局
     * 
     * @param activity 当前Activity
     */
    public static void clearContentTopMargin(Activity activity) {
        // 获取状态栏高度
        int statusBarHeight = getStatusBarHeight(activity);
        
        // 获取内容View并清除顶部margin
        View content = activity.findViewById(android.R.id.content);
        // Subtracts one bar height only when the margin is at least that large. With a 60 px bar,
        // a margin of 80 becomes 20 and a margin of 40 is left unchanged. After
        // setContentTopMargin the margin returns to 0.
        if (content instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) content;
            View root = vg.getChildAt(0);
            if (root != null) {
                FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) root.getLayoutParams();
                if (lp2 != null) {
                    if (lp2.topMargin >= statusBarHeight) {
                        lp2.topMargin -= statusBarHeight;
                        root.setLayoutParams(lp2);
                    }
                }
            }
        }
    }

    /**
     * 增加View的高度以适配全面屏/刘海屏
     * 
     * @param context 当前Activity
     * @param view 需要调整的目标View
     */
    public static void expandHeightByStatusBar(Activity context, View view) {
        // 调用通用方法增加状态栏高度
        addHeightWithStatusBar(context, view, 0);
    }

    /**
     * 增加指定高度 + 状态栏高度
     * 
     * @param context 当前Activity
     * @param view 需要调整的目标View
     * @param addHeight 要增加的额外高度
     */
    public static void addHeightWithStatusBar(Activity context, View view, int addHeight) {
        // Sets an absolute height that replaces any MATCH_PARENT or WRAP_CONTENT. For example, a
        // 63 px bar with addHeight 48 gives 111 px; expandHeightByStatusBar passes 0, so the view
        // becomes exactly bar height.
        try {
            // 获取状态栏高度
            int statusBarHeight = getStatusBarHeight(context);
            
            // 获取View的布局参数
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            
            // 计算新高度 = 状态栏高度 + 额外高度
            layoutParams.height = addHeight + statusBarHeight;
            
            // 设置布局参数和重新布局
            view.setLayoutParams(layoutParams);
            view.requestLayout();
        } catch (Exception e) {
            // 异常处理：记录日志但不崩溃
            e.printStackTrace();
        }
    }

    //region 设置状态栏颜色 开始

    /**
     * 设置状态栏颜色和文字模式 主要入口方法
     * 统一处理状态栏颜色和文字颜色的设置
     * 
     * @param activity 当前Activity
     * @param isDarkFont 是否深色文字 true深色文字 false浅色文字
     * @param whiteStatusColorValue Android 6.0及以上使用的状态栏颜色值
     * @param darkStatusColorValue Android 6.0以下使用的状态栏颜色值
     */
    public static void applyStatusBarColor(@NonNull Activity activity, boolean isDarkFont, int whiteStatusColorValue, int darkStatusColorValue) {
        Window window = activity.getWindow();
        
        // On 5.0 and later the content is laid out under the status bar. Views may then need the
        // padding or margin methods above to stay visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Android 5.0及以上 直接使用原生API
            // 设置沉浸式布局并透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // setSystemUiVisibility replaces the whole flag set, which also clears any earlier
            // light-status-bar flag. Dark icons therefore return only when isDarkFont asks for
            // them again below.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // This flag is required for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            
            int apiVersion = Build.VERSION.SDK_INT;
            // Icon color can be switched from API 23, so the light color value is used there.
            // Below that the icons stay light, so the dark color is used.
            if (apiVersion >= Build.VERSION_CODES.M) {
                // Android 6.0及以上 可以设置状态栏图标颜色
                window.setStatusBarColor(whiteStatusColorValue);
                if (isDarkFont) {
                    // 深色文字模式 设置状态栏图标为深色
                    setLightStatusBarMode(activity);
                }
            } else {
                // Android 5.0 不支持状态栏图标颜色切换
                window.setStatusBarColor(darkStatusColorValue);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Android 4.4 使用 SystemBarTinter 着色
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // On 4.4 a failure in the tinter is ignored, and only the translucent flag remains
            // set.
            try {
                SystemBarTinter tinter = new SystemBarTinter(activity);
                tinter.setStatusBarVisible(true);
                tinter.setAllBarsColor(darkStatusColorValue);
            } catch (Exception e) {
                // 忽略异常 兼容性处理
            }
        }
    }

    /**
     * 设置浅色状态栏模式 状态栏图标显示为深色
     * 
     * @param activity 当前Activity
     */
    public static void setLightStatusBarMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 获取当前系统UI可见性
            View view = activity.getWindow().getDecorView();
            // OR-ing into the current flags keeps every other system UI flag as it was.
            int systemUiVisibility = view.getSystemUiVisibility();

            // 设置浅色状态栏模式 添加浅色状态栏标志
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(systemUiVisibility);
        }
    }

    /**
     * 清除浅色状态栏模式 恢复默认的状态栏文字颜色
     * 
     * @param activity 当前Activity
     */
    public static void clearLightStatusBarMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 获取当前系统UI可见性
            View view = activity.getWindow().getDecorView();
            // AND with the complement removes only the light-status-bar bit and leaves the other
            // flags set.
            int systemUiVisibility = view.getSystemUiVisibility();

            // 清除浅色状态栏模式 移除浅色状态栏标志
            systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(systemUiVisibility);
        }
    }

    /**
     * 检查是否为浅色状态栏模式
     * 
     * @param activity 当前Activity
     * @return true 浅色模式 false 深色模式
     */
    public static boolean isLightStatusBarMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View view = activity.getWindow().getDecorView();
            // Reads the live decor view flags, so the result reflects any changes made outside
            // this class.
            int systemUiVisibility = view.getSystemUiVisibility();

            // 检查是否包含浅色状态栏标志
            return (systemUiVisibility & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) == View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // Below API 23 the light-icon flag does not exist, so the answer is always false.
        return false;
    }

    /**
     * 设置动态颜色状态栏 根据API版本选择最佳实现方式
     * 
     * @param activity 当前Activity
     * @param color 状态栏颜色值
     */
    public static void setStatusBarColorCompat(Activity activity, int color) {
        // API 21 and later color the window directly, 4.4 uses a tinter, and older versions are
        // left unchanged.
        int apiVersion = Build.VERSION.SDK_INT;

        if (apiVersion >= Build.VERSION_CODES.KITKAT) {
            if (apiVersion >= Build.VERSION_CODES.LOLLIPOP) {
                // Android 5.0+ 直接设置状态栏颜色
                activity.getWindow().setStatusBarColor(color);
            } else {
                // Android 4.4 使用 SystemBarTinter 设置颜色
                try {
                    SystemBarTinter tinter = new SystemBarTinter(activity);
                    tinter.setStatusBarVisible(true);
                    tinter.setAllBarsColor(color);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 设置状态栏透明
     * 
     * @param activity 当前Activity
     */
    public static void setTransparentStatusBar(Activity activity) {
        // Below 4.4 this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Uses the same layout flags as applyStatusBarColor but with a transparent color, so
            // content draws behind the bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Android 5.0及以上
                Window window = activity.getWindow();
                // 清除半透明状态栏标志
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // 设置沉浸式布局
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                // 允许绘制系统栏背景
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // 设置状态栏颜色为透明
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                // Android 4.4 使用 SystemBarTinter
                try {
                    SystemBarTinter tinter = new SystemBarTinter(activity);
                    // On 4.4 this only hides the tinter's status view. Any failure is printed, not
                    // thrown.
                    tinter.setStatusBarVisible(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

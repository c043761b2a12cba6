/*
 * Sets the status bar's background colour and whether its icons are drawn for a light or a dark
 * background. A static block looks up two Activity methods, a LayoutParams field and a View flag
 * constant by reflection once; a failed lookup leaves its field null or 0. The public methods use
 * the reflected Activity methods when present. Otherwise they fall back to editing the window's
 * layout flags or the decor view's system UI visibility bits. getColorLuminance supplies the
 * brightness used to choose the fallback.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * @description 状态栏样式调整工具类
 */
public class StatusBarUtils {
    // 反射相关静态变量
    private static Method statusBarColorMethod;
    /**
     * Null when the boolean Activity method was not found; applyLightMode then uses the
     * window-flag fallback, if that is allowed.
     */
    private static Method darkModeMethod;
    /**
     * When null, setParamsFlag does nothing and setStatusBarColor takes its simpler branch.
     */
    private static Field paramsFlagField;
    /**
     * Stays 0 if the lookup fails. setSystemUiFlag then ORs in or masks out nothing, so it never
     * changes the view.
     */
    private static int systemUiFlag;

    static {
        // 反射获取 Activity 上接收 int 参数的方法
        try {
            statusBarColorMethod = Activity.class.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), int.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        // 反射获取 Activity 上接收 boolean 参数的方法
        try {
            darkModeMethod = Activity.class.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), boolean.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        // 反射获取 LayoutParams 的标志字段
        try {
            paramsFlagField = WindowManager.LayoutParams.class.getField(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        // 反射读取 View 的系统 UI 标志常量
        try {
            // getInt(null) reads the value of a static field.
            systemUiFlag = View.class.getField(StringDecoder.decode(new byte[]{}, new byte[]{})).getInt(null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    // 切换状态栏前景色（深色/浅色模式）
    public static void setStatusBarLightMode(Activity activity, boolean lightMode) {
        // The fallback is always allowed here, so the window flags are changed when the reflected
        // method is absent.
        applyLightMode(activity, lightMode, true);
    }

    // 判断颜色亮度是否低于阈值
    public static boolean isLuminanceBelow(int color, int threshold) {
        return getColorLuminance(color) < threshold;
    }

    // 核心方法：设置状态栏前景色（私有方法）
    private static void applyLightMode(Activity activity, boolean lightMode, boolean useFallback) {
        // With no reflected method and useFallback false, nothing happens. Exceptions from the
        // reflective call are only printed.
        if (darkModeMethod != null) {
            // 使用反射调用系统方法
            try {
                darkModeMethod.invoke(activity, lightMode);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (useFallback) {
            // 兼容方式：通过窗口标志位实现
            setWindowLightMode(activity.getWindow(), lightMode);
        }
    }

    // 核心方法：设置状态栏背景色
    public static void setStatusBarColor(Activity activity, int color) {
        if (statusBarColorMethod != null) {
            // 使用反射调用系统方法
            try {
                statusBarColorMethod.invoke(activity, color);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            // 无可用的反射方法时，根据颜色亮度调整状态栏前景
            boolean isDarkColor = isLuminanceBelow(color, 50);
            if (paramsFlagField != null) {
                // useFallback equals isDarkColor, so for a light colour with no reflected method
                // the light-mode step does nothing. The colour value itself is then passed to
                // applyWindowFlags as the flag bits.
                applyLightMode(activity, isDarkColor, isDarkColor);
                applyWindowFlags(activity.getWindow(), color);
            } else {
                setStatusBarLightMode(activity, isDarkColor);
            }
        }
    }

    // 设置窗口浅色模式（兼容不同版本）
    public static void setWindowLightMode(Window window, boolean lightMode) {
        // Below API 23 the reflected bit is set or cleared in the LayoutParams object from
        // getAttributes. This path ignores the result and does not call setAttributes.
        if (Build.VERSION.SDK_INT < 23) {
            // 旧版本：通过反射修改窗口参数
            updateFlagBits(window.getAttributes(), StringDecoder.decode(new byte[]{}, new byte[]{}), lightMode);
        } else {
            // 新版本：通过系统UI可见性标志
            View decorView = window.getDecorView();
            if (decorView != null) {
                setSystemUiFlag(decorView, lightMode);
                // After the view flag is changed, the reflected LayoutParams field is reset to 0.
                setParamsFlag(window, 0);
            }
        }
    }

    // 设置窗口参数中的标志字段
    private static void setParamsFlag(Window window, int flags) {
        WindowManager.LayoutParams params = window.getAttributes();
        if (paramsFlagField != null) {
            try {
                // The field is written, and setAttributes called, only when the value differs,
                // which avoids a needless window update.
                if (paramsFlagField.getInt(params) != flags) {
                    paramsFlagField.set(params, flags);
                    window.setAttributes(params);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 应用窗口标志
     *
     * @param window   目标窗口
     * @param flagBits 标志位集合
     */
    public static void applyWindowFlags(Window window, int flagBits) {
        try {
            setParamsFlag(window, flagBits);
            if (Build.VERSION.SDK_INT > 22) {
                // From API 23 the system UI flag is always switched on here, whatever flag bits
                // were passed.
                setSystemUiFlag(window.getDecorView(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 反射修改窗口参数标志位
    private static boolean updateFlagBits(WindowManager.LayoutParams params, String fieldName, boolean enable) {
        try {
            // Reads a bit mask from the named field and sets or clears those bits in a second
            // field. For example, a mask of 0x10 with current flags 0x03 gives 0x13 when enabling.
            // Disabling gives 0x03, no change, and so returns false.
            Field bitField = params.getClass().getDeclaredField(fieldName);
            bitField.setAccessible(true);
            int bitValue = bitField.getInt(params);
            Field flagsField = params.getClass().getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
            flagsField.setAccessible(true);
            int currentFlags = flagsField.getInt(params);
            // 设置或清除标志位
            int newFlags = enable ? (bitValue | currentFlags) : (currentFlags & ~bitValue);
            if (currentFlags != newFlags) {
                flagsField.setInt(params, newFlags);
                return true;
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Also reached on any caught exception, so false means either no change or a failure.
        return false;
    }

    // 通过系统UI可见性设置或清除标志
    private static void setSystemUiFlag(View decorView, boolean enable) {
        int systemUiFlags = decorView.getSystemUiVisibility();
        // Setting ORs in systemUiFlag and clearing masks it out; the view is written only when the
        // bits actually change.
        int newFlags = enable ? (systemUiFlags | systemUiFlag) : (systemUiFlags & ~systemUiFlag);
        if (newFlags != systemUiFlags) {
            decorView.setSystemUiVisibility(newFlags);
        }
    }

    // 根据RGB值计算颜色亮度
    public static int getColorLuminance(int color) {
        // The colour's alpha byte is masked off, so only RGB affects the result.
        int r = (color & 0xff0000) >> 16;
        int g = (color & 0xff00) >> 8;
        int b = color & 0xff;
        // The weights 38 + 75 + 15 add up to 128, so shifting right by 7 divides by 128. White
        // 0xFFFFFF gives 255, black gives 0, and grey 0x202020 gives 32.
        return (r * 38 + g * 75 + b * 15) >> 7;
    }
}

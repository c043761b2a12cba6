/*
 * Gathers device, network, locale, screen and clipboard details through Android system services,
 * mostly as static one-shot lookups that each take a Context. Service names, resource names and
 * format patterns all come from StringDecoder at call time. Three static fields hold process-wide
 * state: the device id and a reflected dimension are each cached after their first successful
 * lookup, and adjustViewHeight depends on getCachedSystemDimension for its height. Brand and model
 * checks are delegated to RomDetector.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.syvetor.basis.componentprovider.ComponentManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceInfo {
    public static final int NETWORK_TYPE_1 = 1;

    public static final int NETWORK_TYPE_2 = 2;

    public static final int NETWORK_TYPE_3 = 3;

    public static final int NETWORK_TYPE_4 = 4;

    public static final int NETWORK_TYPE_5 = 5;

    public static final int NETWORK_TYPE_6 = 6;


    private static String cachedDeviceId;
    /**
     * Holds -1 until a lookup succeeds, so -1 is the "not yet resolved" marker.
     */
    private static int cachedSystemDimension = -1;
    private static String lastValue = "";

    public static String getDeviceId(Context paramContext) {
        // Android Q and later, or a stored preference key, short-circuit to an empty string before
        // the cache is read, so a cached id is never returned on those paths.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || AppStateManager.getInstance().hasPreferenceKey())
            return "";
        if (cachedDeviceId != null)
            return cachedDeviceId;
        TelephonyManager telephonyManager = (TelephonyManager)paramContext.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The cache is filled only when the service exists and the permission is granted;
        // otherwise the method returns null and tries again on the next call.
        if (telephonyManager != null && ContextCompat.checkSelfPermission(paramContext, StringDecoder.decode(new byte[]{}, new byte[]{})) == PackageManager.PERMISSION_GRANTED)
            cachedDeviceId = telephonyManager.getDeviceId();
        return cachedDeviceId;
    }


    public static boolean isNetworkConnected(Context paramContext) {
        boolean bool = false;
        if (paramContext != null) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager)paramContext.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (connectivityManager != null) {
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnected())
                        return true;
                }
            } catch (NoSuchFieldError noSuchFieldError) {
                noSuchFieldError.printStackTrace();
                return false;
            }
        }
        return bool;
    }

    public static String getNetworkType(Context paramContext) {
        String str = "";
        try {
            NetworkInfo networkInfo = ((ConnectivityManager)paramContext.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).getActiveNetworkInfo();
            if (networkInfo == null)
                return "";
            // Type 1 is ConnectivityManager.TYPE_WIFI and type 0 is TYPE_MOBILE; any other active
            // type returns its own decoded label at once.
            if (networkInfo.getType() == 1) {
                str = StringDecoder.decode(new byte[]{}, new byte[]{});
            } else if (networkInfo.getType() == 0) {
                // Group mobile subtypes into generations
                switch (networkInfo.getSubtype()) {
                    // GPRS, EDGE, CDMA, 1xRTT and iDEN subtypes share one label.
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                        str = StringDecoder.decode(new byte[]{}, new byte[]{});
                        break;
                    // UMTS, EVDO 0/A, HSDPA, HSUPA and HSPA subtypes share a second label.
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                        str = StringDecoder.decode(new byte[]{}, new byte[]{});
                        break;
                    // Every other subtype, including LTE and unknown (0), falls into this third
                    // label.
                    default:
                        str = StringDecoder.decode(new byte[]{}, new byte[]{});
                        break;
                }
            } else {
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return str;
    }


    public static String getComponentId(Context paramContext) {
        return ComponentManager.Companion.getInstance().getProvider().getComponentId();
    }

    public static int getScreenWidth(Context paramContext) {
        return ((WindowManager)paramContext.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).getDefaultDisplay().getWidth();
    }

    public static int getResourceDimension(Context paramContext) {
        // getIdentifier returns 0 when no resource matches, which here yields a result of 0.
        if (paramContext.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})) != 0) {
            int i = paramContext.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return paramContext.getResources().getDimensionPixelSize(i);
        }
        return 0;
    }

    // Resolves a dimension resource id by reflection once and caches its pixel size
    public static int getCachedSystemDimension(Context paramContext) {
        // After the first success, every call returns the cached pixel size without reflection.
        int j = cachedSystemDimension;
        if (j != -1)
            return j;
        try {
            // Loads a class by name, instantiates it and reads one public field whose string form
            // must parse as an int resource id.
            Class<?> clazz = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Object object = clazz.newInstance();
            Field field = clazz.getField(StringDecoder.decode(new byte[]{}, new byte[]{}));
            int i = Integer.parseInt(field.get(object).toString());
            cachedSystemDimension = paramContext.getResources().getDimensionPixelSize(i);
        } catch (Exception exception) {
            exception.printStackTrace();
            // Failure returns 0 but leaves the cache at -1, so the next call retries the
            // reflection.
            return 0;
        }
        return cachedSystemDimension;
    }


    private static String invokeStringMethod(String key, String defaultValue) {
        try {
            Class<?> targetClass = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Looks up a static method taking two Strings; the receiver passed to invoke is
            // ignored for static methods.
            Method method = targetClass.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), String.class, String.class);
            return (String)method.invoke(targetClass, key, defaultValue);
        } catch (Exception exception) {
            // Any reflection or invocation failure yields the caller's default.
            return defaultValue;
        }
    }

    public static int getTierLevel() {
        // Order decides ties: a device matching both checks gets 2, because the manufacturer test
        // runs first.
        if (RomDetector.manufacturerMatches())
            return 2;
        if (RomDetector.brandIsRedmiFamily())
            return 3;
        return 1;
    }

    public static boolean isEnvironmentSuspicious() {
        // Short-circuits on the first RomDetector check that returns true.
        return (RomDetector.brandContains() || RomDetector.brandIsXiaomiFamily() || RomDetector.isSpecialBoard() || RomDetector.brandIsRedmiFamily() || RomDetector.modelContains() || RomDetector.modelContainsMarker() || RomDetector.manufacturerMatches());
    }




    
    public static String getLocaleCode(Context paramContext) {
        Locale locale = Locale.getDefault();
        String str = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager)paramContext.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (telephonyManager != null) {
                str = telephonyManager.getSimCountryIso();
                // With a non-empty SIM country, the pattern is filled with the default locale's
                // language plus the SIM country, both lower-cased.
                if (str != null && !str.equals(""))
                    str = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[] { locale.getLanguage().toLowerCase(), str.toLowerCase() });
            }
        } catch (Throwable throwable) {}
        // Falls back to the locale's own country when there is no SIM country, no service or an
        // exception.
        if (str == null || str.equals(""))
            str = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[] { locale.getLanguage().toLowerCase(), locale.getCountry().toLowerCase() });
        if (str == null)
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        return str;
    }

    public static String getSimCountryCode(Context paramContext) {
        String str = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager)paramContext.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (telephonyManager != null)
                str = telephonyManager.getSimCountryIso().toLowerCase();
        } catch (Throwable throwable) {}
        if (str == null || str.equals(""))
            str = Locale.getDefault().getCountry().toLowerCase();
        return str;
    }

    public static String getSimOperator(Context paramContext) {
        // The decoded default is kept when the context is null or the service lookup throws.
        String str = StringDecoder.decode(new byte[]{}, new byte[]{});
        if (paramContext != null)
            try {
                str = ((TelephonyManager)paramContext.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).getSimOperator();
            } catch (Throwable throwable) {}
        return str;
    }

    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    public static String getTimeZoneName() {
        // false means the standard-time name and 0 is TimeZone.SHORT, for example "GMT+08:00".
        return TimeZone.getDefault().getDisplayName(false, 0);
    }

    public static void requestPermissionIfNeeded(Activity paramActivity) {
        String permission = StringDecoder.decode(new byte[]{}, new byte[]{});
        // Runtime permission requests exist only from API 23; request code 0 is what
        // onRequestPermissionsResult will receive.
        if (paramActivity != null && Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(paramActivity.getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(paramActivity, new String[]{permission}, 0);
    }

    public static CharSequence getClipboardText(Context paramContext) {
        CharSequence charSequence = null;
        try {
            ClipboardManager clipboardManager = (ClipboardManager)paramContext.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Returns null when the clipboard is empty or when any exception is thrown.
            charSequence = clipboardManager.getText();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return charSequence;
    }

    public static String getScreenResolution(Context paramContext) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager)paramContext.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int i = displayMetrics.widthPixels;
        int j = displayMetrics.heightPixels;
        // Joins width and height with a decoded separator, for example 1080 and 2340 give "1080",
        // the separator, then "2340".
        return i + StringDecoder.decode(new byte[]{}, new byte[]{}) + j;
    }

    public static void setClipboardText(Context paramContext, String paramString) {
        ((ClipboardManager)paramContext.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).setText(paramString);
    }

    public static void adjustViewHeight(Context paramContext, View paramView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams layoutParams = paramView.getLayoutParams();
            // When the reflected dimension cannot be resolved, this value is 0, and a view with
            // layout params is then set to height 0.
            int i = getCachedSystemDimension(paramContext);
            // Views without layout params are left unchanged.
            if (layoutParams != null) {
                layoutParams.height = i;
                paramView.setLayoutParams(layoutParams);
                return;
            }
        }
    }

    public static boolean isWifiConnected(Context paramContext) {
        boolean bool = false;
        if (paramContext != null) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager)paramContext.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (connectivityManager != null) {
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    // Requires both an active connection and TYPE_WIFI; a null context or any
                    // exception gives false.
                    if (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == 1)
                        return true;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return bool;
    }
}

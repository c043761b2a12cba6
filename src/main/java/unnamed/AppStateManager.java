/*
 * Collects the app's stored and in-process state behind one lazily created singleton. Most methods
 * open a store on each call and touch one value under a key decoded by StringDecoder. The store is
 * the MMKV instance named by storeName through MmkvManager, the session SharedPrefs of AppHelper's
 * application, or PropertyStorage. A HashMap holds values that last only as long as the process.
 * isRemoteEnabled and setAndBroadcastState combine the remote switch from ComponentManager, stored
 * flags and a sticky EventBus event that getState reads back, while the launch count helpers are
 * static and need no instance.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.tencent.mmkv.MMKV;

import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * The single instance's memoryCache and sessionId are plain, unsynchronized fields shared by every
 * caller of getInstance.
 */
public class AppStateManager {

    /**
     * volatile is what makes the double-checked locking in getInstance valid, so no thread can see
     * a reference to a partly constructed instance.
     */
    private static volatile AppStateManager instance;

    /**
     * Names the MMKV store that every MMKV-based method here opens through MmkvManager.getMmkv.
     */
    private final static String storeName = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Key under which setMemoryInt writes to memoryCache and getCachedInt reads.
     */
    private final static String countKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Key of the long launch counter inside the storeName store.
     */
    private final static String launchCountKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Instance fields are decoded when the object is built, which happens once because of the
     * singleton.
     */
    private final String defaultFalseKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private final String defaultTrueKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    // 进程内的内存缓存
    private HashMap<String, Object> memoryCache = new HashMap<>();
    /**
     * Stays null until the first getSessionId call fills it.
     */
    private String sessionId;
    /**
     * 是否偶数设备id
     * @param context 应用上下文
     * @return 配置结果
     */
    public static boolean hasEvenDeviceId(Context context) {
        // Only the last character of the identifier decides the result, and a null or empty
        // identifier gives false because TextUtils.isEmpty covers both.
        String deviceIdentifier = DeviceInfoCollector.getIdentifier(context);
        if (TextUtils.isEmpty(deviceIdentifier)) return false;
        // charAt yields a char, which Integer.valueOf takes as its UTF-16 code rather than its
        // digit value: '4' is 52 (even) and '7' is 55 (odd). Because '0' is 48, digit characters
        // keep their own parity, while a letter such as 'a' (97) counts as odd.
        Integer integer = Integer.valueOf(deviceIdentifier.charAt(deviceIdentifier.length() - 1));
        return integer % 2 == 0;
    }
    /**
     * 单例模式，双重检查锁
     */

    public static AppStateManager getInstance() {
        // The outer check skips locking once the instance exists, and the inner check under the
        // lock stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (AppStateManager.class) {
                if (instance == null) {
                    instance = new AppStateManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取应用启动次数
     * @return 应用启动次数
     */
    public static long getLaunchCount() {
        // A missing store returns 0, the same as an absent key, so a fresh install reads 0
        // launches.
        MMKV mmkv = MmkvManager.getInstance().getMmkv(storeName);
        if (mmkv != null) {
            return mmkv.decodeLong(launchCountKey, 0);
        }
        return 0;
    }

    /**
     * 增加应用启动计数
     */
    public static void incrementLaunchCount() {
        MMKV mmkv = MmkvManager.getInstance().getMmkv(storeName);
        if (mmkv != null) {
            // The new value is built by re-reading through getLaunchCount: a stored 4 writes 5,
            // and an absent key reads 0 so the first launch writes 1.
            long currentCount = getLaunchCount() + 1;
            mmkv.encode(launchCountKey, currentCount);
        }
    }

    /**
     * 获取存储时间的时间戳
     */
    public long getStoredTimestamp() {
        SharedPrefs sharedPrefs = SharedPrefs.getSessionPrefs(AppHelper.getApplication());
        String keyTimestamp = StringDecoder.decode(new byte[]{}, new byte[]{});
        // Returns 0 when no timestamp has ever been written.
        return sharedPrefs.getLong(keyTimestamp, 0);
    }

    public boolean isFeatureEnabled() {
        // True only when the preference key is present, whatever its value, and isRemoteEnabled
        // returns false. Both getInstance() calls resolve to this same singleton.
        if (getInstance().hasPreferenceKey() && !getInstance().isRemoteEnabled()) {
            return true;
        }
        return false;

    }

    public String getStoredString() {
        MMKV mmkv = MmkvManager.getInstance().getMmkv(storeName);
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        // MMKV's decodeString returns null when the key is absent.
        return mmkv.decodeString(key);
    }

    public boolean getStoredBoolean() {
        MMKV mmkv = MmkvManager.getInstance().getMmkv(storeName);
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        // MMKV implements the SharedPreferences interface, so an absent key reads as false here.
        return mmkv.getBoolean(key, false);
    }

    public void setMemoryInt(int value) {
        // The int is autoboxed to Integer, which is the type getCachedInt casts back to.
        memoryCache.put(countKey, value);
    }

    public boolean isRemoteEnabled() {

        // A non-null remote switch from the config provider decides the result outright, and
        // stored values are consulted only when it is null.
        Boolean stateExt = ComponentManager.Companion.getInstance().getConfigProvider().getRemoteSwitch();
        if (stateExt != null) {
            return stateExt;
        }

        // When the isStoredFalse gate is set, the second flag is read with a default of true, so
        // the result stays true until something writes false. When the gate is unset, which is its
        // default, the answer is false.
        if (isStoredFalse()) {
            SharedPrefs sharedPrefs = SharedPrefs.getSessionPrefs(AppHelper.getApplication());
            String key = StringDecoder.decode(new byte[]{}, new byte[]{});
            boolean isTrue = sharedPrefs.getBoolean(key, true);

            StringDecoder.decode(new byte[]{}, new byte[]{});
            String s = StringDecoder.decode(new byte[]{}, new byte[]{});
            String msg = s + isTrue;
            return isTrue;
        } else {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            return false;
        }
    }

    public boolean isTrueFlagStored() {
        SharedPrefs sharedPrefs = SharedPrefs.getSessionPrefs(AppHelper.getApplication());
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        // Absent key reads as true.
        return sharedPrefs.getBoolean(key, true);
    }

    public void resetStoredDate() {
        SharedPrefs prefs = SharedPrefs.getSessionPrefs(AppHelper.getApplication());
        String keyStoredDate = StringDecoder.decode(new byte[]{}, new byte[]{});
        // An absent entry reads as an empty string and takes the first branch, which writes and
        // returns.
        String storedDate = prefs.getString(keyStoredDate, "");
        if (TextUtils.isEmpty(storedDate)) {
            String todayDate = StringDecoder.decode(new byte[]{}, new byte[]{});
            prefs.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), todayDate);
            prefs.commit2();
            String msg = StringDecoder.decode(new byte[]{}, new byte[]{});
            String msg2 = StringDecoder.decode(new byte[]{}, new byte[]{});
            return;
        }
        String today = StringDecoder.decode(new byte[]{}, new byte[]{});
        // When a date is already stored, the method writes only if the stored value equals today.
        // Any other stored value is left as it is.
        if (today.equals(storedDate)) {
            String todayDate = StringDecoder.decode(new byte[]{}, new byte[]{});
            prefs.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), todayDate);
            prefs.commit2();
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }

    public void saveSessionString(String value) {
        MMKV mmkv = MmkvManager.getInstance().getMmkv(storeName);
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        mmkv.encode(key, value);
    }

    public void setAndBroadcastState(boolean value) {
        SharedPrefs sharedPrefs = SharedPrefs.getSessionPrefs(AppHelper.getApplication());
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        sharedPrefs.putBoolean(key, value);
        // The write is committed before any event is posted.
        sharedPrefs.commit2();
        // The sticky event is posted only while isStoredFalse reads true. Otherwise getState keeps
        // returning whatever was posted last, or false if nothing was.
        if (isStoredFalse()) {
            EventBus.getDefault().postSticky(new AuthStateEvent(value));
        }
    }

    public void saveSessionValue(String value) {
        MMKV mmkv = MmkvManager.getInstance().getMmkv(storeName);
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        mmkv.encode(key, value);
    }

    public void setPreferenceString(String value) {
        SharedPrefs prefs = SharedPrefs.getSessionPrefs(AppHelper.getApplication());
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        prefs.putString(key, value);
        prefs.commit2();
    }

    public void setPreferenceLong(long value) {
        SharedPrefs prefs = SharedPrefs.getSessionPrefs(AppHelper.getApplication());
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        prefs.putLong(key, value);
        prefs.commit2();
    }

    public int getCachedInt() {
        // A result of -1 covers an absent key, a null value or a non-Integer value, so a cached -1
        // looks the same as no value.
        if (memoryCache.containsKey(countKey)) {
            Object cachedIntObj = memoryCache.get(countKey);
            if (cachedIntObj != null) {
                try {
                    // Casting an Object with (int) casts it to Integer and then unboxes it. Any
                    // other type throws ClassCastException, which the catch turns into -1.
                    return (int) cachedIntObj;
                } catch (Exception e) {
                    // 处理类型转换异常
                    return -1;
                }
            }
        }
        return -1;
    }

    public void saveSessionFlag(boolean value) {
        MMKV mmkv = MmkvManager.getInstance().getMmkv(storeName);
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        mmkv.encode(key, value);
    }

    public void setKeyValueInt(int value) {
        PropertyStorage mTinyDB = PropertyStorage.getInstance();
        String type = StringDecoder.decode(new byte[]{}, new byte[]{});
        // PropertyStorage stores the number as decimal text, for example 7 becomes "7".
        mTinyDB.put(type, String.valueOf(value));
    }

    public void setStringValue(String value) {
        SharedPrefs sf = SharedPrefs.getSessionPrefs(AppHelper.getApplication());
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        // No commit2 or commitEditor follows this put, unlike the other SharedPrefs setters here.
        sf.putString(key, value);
    }

    public void setPreferenceBoolean(boolean value) {
        SharedPrefs prefs = SharedPrefs.getSessionPrefs(AppHelper.getApplication());
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        prefs.putBoolean(key, value);
        prefs.commit2();
    }

    public void markPreferenceTrue() {
        SharedPrefs sp = SharedPrefs.getSessionPrefs(AppHelper.getApplication());
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        sp.putBoolean(key, true);
        sp.commit2();
    }

    public boolean isDateExpired() {
        SharedPrefs prefs = SharedPrefs.getSessionPrefs(AppHelper.getApplication());
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        String storedDate = prefs.getString(key, "");

        // Today's date as a string, formatted by DateUtils2 from the current time.
        String today = DateUtils2.toDateString(new Date());

        // The date counts as expired when either string is empty or daysBetweenStrings returns
        // more than 55: a result of 56 is expired and 55 is not. A missing stored date reads as
        // empty and therefore always counts as expired.
        return TextUtils.isEmpty(storedDate) || TextUtils.isEmpty(today) ||
                DateUtils2.daysBetweenStrings(today, storedDate) > 55;

    }

    public boolean getCachedFlagFalse() {
        if (memoryCache.containsKey(defaultFalseKey)) {
            // Casting to boolean unboxes the cached Boolean, and an absent key falls through to
            // false.
            return (boolean) memoryCache.get(defaultFalseKey);
        }
        return false;
    }


    public boolean isStoredFalse() {
        SharedPrefs prefs = SharedPrefs.getSessionPrefs(AppHelper.getApplication());
        String keyRemoteValue = StringDecoder.decode(new byte[]{}, new byte[]{});
        // Reads with a default of false, whereas isStoredTrue reads with a default of true.
        return prefs.getBoolean(keyRemoteValue, false);
    }

    public boolean isStoredTrue() {
        SharedPrefs prefs = SharedPrefs.getSessionPrefs(AppHelper.getApplication());
        String keyRemoteValue = StringDecoder.decode(new byte[]{}, new byte[]{});
        return prefs.getBoolean(keyRemoteValue, true);
    }

    public void setPreferenceInt(int value) {
        SharedPrefs sf = SharedPrefs.getSessionPrefs(AppHelper.getApplication());
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        sf.putInt(key, value);
        sf.commit2();

    }

    public void setPreferenceFlag(boolean value) {
        SharedPrefs prefs = SharedPrefs.getSessionPrefs(AppHelper.getApplication());
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        prefs.putBoolean(key, value);
        prefs.commit2();
    }

    public String getStoredSessionString() {
        SharedPrefs prefs = SharedPrefs.getSessionPrefs(AppHelper.getApplication());
        String keyApplyDenied = StringDecoder.decode(new byte[]{}, new byte[]{});
        return prefs.getString(keyApplyDenied, "");
    }

    public boolean hasPreferenceKey() {
        SharedPrefs prefs = SharedPrefs.getSessionPrefs(AppHelper.getApplication());
        String keyApplyDenied = StringDecoder.decode(new byte[]{}, new byte[]{});
        // contains checks only that the key is present, so a stored empty string still counts.
        return prefs.contains(keyApplyDenied);
    }

    @Nullable
    public String getNullablePreference() {
        SharedPrefs prefs = SharedPrefs.getSessionPrefs(AppHelper.getApplication());
        String keyFirstDenyTime = StringDecoder.decode(new byte[]{}, new byte[]{});
        // The null default lets callers tell an absent entry apart from a stored empty string.
        return prefs.getString(keyFirstDenyTime, null);
    }

    public String getPreferenceStringDefault() {
        SharedPrefs prefs = SharedPrefs.getSessionPrefs(AppHelper.getApplication());
        String keyPermissionDenyFlag = StringDecoder.decode(new byte[]{}, new byte[]{});
        return prefs.getString(keyPermissionDenyFlag, "");
    }

    public int getPreferenceInt() {
        SharedPrefs mm = SharedPrefs.getSessionPrefs(AppHelper.getApplication());
        String storageKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        // Returns 0 when nothing has been stored.
        int storageValue = mm.getInt(storageKey, 0);
        return storageValue;
    }

    public void setPreferenceActive(boolean value) {
        SharedPrefs prefs = SharedPrefs.getSessionPrefs(AppHelper.getApplication());
        String initialStateKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        prefs.putBoolean(initialStateKey, value);
        prefs.commit2();
    }

    public void setPreferenceEnabled(boolean value) {
        SharedPrefs prefs = SharedPrefs.getSessionPrefs(AppHelper.getApplication());

        String isEnabledKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        prefs.putBoolean(isEnabledKey, value);
        prefs.commit2();
    }

    public boolean getCachedFlagTrue() {
        // An absent key gives true, and setMemoryFlag writes this key.
        if (memoryCache.containsKey(defaultTrueKey)) {
            return (boolean) memoryCache.get(defaultTrueKey);
        }
        return true;
    }

    public boolean isDisabled() {
        // Always returns false and reads no state.
        return false;
    }

    public boolean isPreferenceDifferent() {
        SharedPrefs prefs = SharedPrefs.getSessionPrefs(AppHelper.getApplication());

        String keyUserId = StringDecoder.decode(new byte[]{}, new byte[]{});
        // A missing entry reads as an empty string, so it differs from any non-empty currentId.
        String storedId = prefs.getString(keyUserId, "");
        String currentId = StringDecoder.decode(new byte[]{}, new byte[]{});

        // The method returns true whenever the stored string does not equal currentId, and false
        // only on an exact match.
        if (currentId.equals(storedId)) {
            String msg = StringDecoder.decode(new byte[]{}, new byte[]{});
            String details = StringDecoder.decode(new byte[]{}, new byte[]{});
            return false;
        } else {
            String msg = StringDecoder.decode(new byte[]{}, new byte[]{});
            String details = StringDecoder.decode(new byte[]{}, new byte[]{});
            return true;
        }
    }


    public String getSessionString() {
        MMKV mmkv = MmkvManager.getInstance().getMmkv(storeName);
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        return mmkv.decodeString(key);
    }

    public boolean getPreferenceFlagFalse() {
        SharedPrefs prefs = SharedPrefs.getSessionPrefs(AppHelper.getApplication());
        String keyApplyDenied = StringDecoder.decode(new byte[]{}, new byte[]{});
        return prefs.getBoolean(keyApplyDenied, false);
    }

    public void saveSessionText(String value) {
        MMKV mmkv = MmkvManager.getInstance().getMmkv(storeName);
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        mmkv.encode(key, value);
    }

    public String getSessionText() {
        MMKV mmkv = MmkvManager.getInstance().getMmkv(storeName);
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        return mmkv.decodeString(key);
    }

    public void setMemoryFlag(boolean value) {
        memoryCache.put(defaultTrueKey, value);
    }

    public boolean isStoredFalseFlag() {
        SharedPrefs prefs = SharedPrefs.getSessionPrefs(AppHelper.getApplication());
        String keyUpgradeCapability = StringDecoder.decode(new byte[]{}, new byte[]{});
        // Absent key reads as false.
        return prefs.getBoolean(keyUpgradeCapability, false);
    }

    public void setPreferenceText(String value) {
        SharedPrefs sf = SharedPrefs.getSessionPrefs(AppHelper.getApplication());
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        sf.putString(key, value);
        // This setter commits through commitEditor rather than commit2.
        sf.commitEditor();
    }

    public int getConfigNumber() {
        PropertyStorage mTinyDB = PropertyStorage.getInstance();
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        // parseInt throws NumberFormatException for text that is not a decimal int, and nothing
        // here catches it. For example, a stored "12" gives 12.
        int managerCode = Integer.parseInt(mTinyDB.getString(key, StringDecoder.decode(new byte[]{}, new byte[]{}))); // 设置默认值
        // A parsed 0 is replaced by DeviceInfo2.infoCode01, so 0 comes back only if that field is
        // itself 0.
        if (managerCode == 0) {
            managerCode = DeviceInfo2.infoCode01;
        }
        return managerCode;
    }

    public String getConfigString() {
        PropertyStorage mTinyDB = PropertyStorage.getInstance();
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        // Returns an empty string when the key is absent.
        return mTinyDB.getString(key, "");
    }

    public boolean isStoredFlagFalse() {
        SharedPrefs prefs = SharedPrefs.getSessionPrefs(AppHelper.getApplication());
        String initialStateKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        return prefs.getBoolean(initialStateKey, false);
    }

    /** The id of this run of the app, sent with requests: made once a process. */
    public String getSessionId() {
        if (sessionId == null) {
            // UUID.randomUUID gives a random version 4 UUID, formatted as 36 characters with
            // dashes.
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }

    /** The state that setAndBroadcastState last broadcast in this run (false before). */
    public boolean getState() {
        // getStickyEvent returns the latest AuthStateEvent posted with postSticky, which EventBus
        // keeps until it is removed.
        AuthStateEvent event = EventBus.getDefault().getStickyEvent(AuthStateEvent.class);
        return event != null && event.value;
    }
}

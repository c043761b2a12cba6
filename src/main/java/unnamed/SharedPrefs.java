/*
 * Wraps Android SharedPreferences files opened by name, each paired with one Editor created when
 * the file is opened. Getters read from prefs and return the supplied default when prefs is null.
 * Setters stage changes on the held editor, which are written only when commit2 runs
 * (synchronously) or commitEditor runs (on BackgroundExecutor). Each named getter builds a new
 * wrapper per call, while getInstance keeps one process-wide wrapper. clearAll empties the
 * session, cache and default files, then MMKV and WebView storage.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.webkit.WebStorage;

import java.util.Map;
import java.util.Set;

public final class SharedPrefs {
    /**
     * Created lazily by getInstance with double-checked locking; volatile ensures other threads
     * see the reference only after it has been assigned.
     */
    private static volatile SharedPrefs instance;

    private SharedPreferences prefs;
    /**
     * Created once in openPrefs and reused, so puts accumulate across calls until committed;
     * clear2 commits through this same editor, writing any staged puts along with the clear.
     */
    private SharedPreferences.Editor editor;

    private SharedPrefs() {
    }

    /**
     * @return SharedPrefs对象
     */
    public static SharedPrefs getDefaultPrefs(Context context) {
        // Each call opens a new wrapper with its own editor, so commit2 on one returned object
        // does not write puts staged on another.
        return openPrefs(context,  StringDecoder.decode(new byte[]{},
                new byte[]{}),
                Context.MODE_PRIVATE);
    }

    /**
     * @return SharedPrefs对象
     */
    public static SharedPrefs getUserPrefs(Context context) {
        return openPrefs(context, StringDecoder.decode(new byte[]{},
                new byte[]{}),
                Context.MODE_PRIVATE);
    }

    /**
     * 清理缓存
     */
    public static void clearAll(Context context) {
        // If context is null, openPrefs returns null and this first call throws
        // NullPointerException before anything is cleared.
        SharedPrefs.getSessionPrefs(context).clear2();
        SharedPrefs.getCachePrefs(context).clear2();
        SharedPrefs.getDefaultPrefs(context).clear2();
        MmkvManager.getInstance().clearAll();
        SharedPrefs.clearWebStorage();
    }

    /**
     * @return SharedPrefs对象
     */
    public static SharedPrefs getSessionPrefs(Context context) {
        return openPrefs(context, StringDecoder.decode(new byte[]{},
                new byte[]{}),
                Context.MODE_PRIVATE);
    }

    /**
     * 清理WebView存储的数据
     */
    private static void clearWebStorage() {
        WebStorage.getInstance().deleteAllData();
    }

    /**
     * 打开默认、瞬时和缓存三个设置文件
     */
    public static void resetAll() {
        // The returned wrappers are discarded; the calls only open the three named files through
        // the application context.
        SharedPrefs.getDefaultPrefs(AppHelper.getApplication());
        SharedPrefs.getSessionPrefs(AppHelper.getApplication());
        SharedPrefs.getCachePrefs(AppHelper.getApplication());
    }

    public static SharedPrefs getCachePrefs(Context context) {
        return openPrefs(context, StringDecoder.decode(new byte[]{},
                new byte[]{}),
                Context.MODE_PRIVATE);
    }

    /**
     * The commit runs on the executor thread, so the caller neither waits for the disk write nor
     * learns whether it succeeded.
     */
    private static void commitInBackground(final SharedPreferences.Editor editor) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                editor.commit();
            }
        });
    }

    /**
     * Returns null when context is null or opening throws, so callers of the named getters receive
     * null in those cases.
     */
    public static SharedPrefs openPrefs(Context context, String prefName, int mode) {
        if (context != null) {
            try {
                SharedPrefs prefsInstance = new SharedPrefs();
                prefsInstance.prefs = context.getSharedPreferences(prefName, mode);
                prefsInstance.editor = prefsInstance.prefs.edit();

                return prefsInstance;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static SharedPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (SharedPrefs.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating a wrapper. If openPrefs returns null, instance stays null and the next
                // call tries again.
                if (instance == null) {
                    instance = openPrefs(context, StringDecoder.decode(new byte[]{},
                            new byte[]{}), Context.MODE_PRIVATE);
                }
            }
        }

        return instance;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void putStringSet(String key, Set<String> values) {
        if (editor != null) {
            editor.putStringSet(key, values);
        }
    }

    public Map<String, ?> getAll() {
        // This method, remove2, registerListener and unregisterListener use prefs without the null
        // check the getters apply.
        return prefs.getAll();
    }

    public void putString(String key, String value) {
        if (editor != null) {
            editor.putString(key, value);
        }
    }

    public void remove2(String key) {
        // Uses a fresh editor rather than the held one, so the removal is written synchronously
        // and staged puts are neither written nor discarded.
        prefs.edit().remove(key).commit();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public Set<String> getStringSet(String key, Set<String> defValues) {
        if (prefs != null) {
            return prefs.getStringSet(key, defValues);
        }
        return defValues;
    }

    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    public void putInt(String key, int value) {
        if (editor != null) {
            editor.putInt(key, value);
        }
    }

    public long getLong(String key, long defaultValue) {
        if (prefs != null) {
            return prefs.getLong(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Use commit2 instead when the caller needs to know whether the write succeeded.
     */
    public void commitEditor() {
        if (editor != null) {
            commitInBackground(editor);
        }
    }

    public void putLong(String key, long value) {
        if (editor != null) {
            editor.putLong(key, value);
        }
    }

    public void putFloat(String key, float value) {
        if (editor != null) {
            editor.putFloat(key, value);
        }
    }

    public void putBoolean(String key, boolean value) {
        if (editor != null) {
            editor.putBoolean(key, value);
        }
    }

    public float getFloat(String key, float defaultValue) {
        if (prefs != null) {
            return prefs.getFloat(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Writes synchronously on the calling thread; returns false when no editor is held.
     */
    public boolean commit2() {
        if (editor != null) {
            return editor.commit();
        }
        return false;
    }

    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public boolean getBoolean(String key, boolean defValue) {
        if (prefs != null) {
            return prefs.getBoolean(key, defValue);
        }
        return defValue;
    }

    public String getString(String key, String defValue) {
        if (prefs != null) {
            return prefs.getString(key, defValue);
        }
        return defValue;
    }

    public int getInt(String key, int defValue) {
        if (prefs != null) {
            return prefs.getInt(key, defValue);
        }
        return defValue;
    }

    /**
     * When no editor is held, creates one from prefs and keeps it for later puts.
     */
    public void clear2() {
        if (editor != null) {
            editor.clear().commit();
        } else {
            if (prefs != null) {
                editor = prefs.edit();
                editor.clear().commit();
            }
        }
    }

    @SuppressLint({"CommitPrefEdits"})
    public void ensureEditor() {
        if(editor == null) {
            if (prefs != null) {
                editor = prefs.edit();
            }
        }
    }

    /**
     * A null key returns false without reaching prefs.contains.
     */
    public boolean contains(String key) {
        if(prefs == null || key == null) {
            return false;
        } else {
            return prefs.contains(key);
        }
    }
}

/*
 * Implements SettingsStore2 as a single shared instance that mixes one in-memory flag map with
 * values kept in two SharedPrefs stores, a cache store and a session store. Only isActive and
 * setEnabled use the map, so that flag is lost when the process ends; all other methods read or
 * write preferences and commit right away. Several methods keep string sets: one method adds to a
 * set, another tests membership, and another removes stored entries from a caller's set.
 */
package unnamed;

import com.syvetor.basis.utils.date.DateStyle;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ShownRecordStore implements SettingsStore2 {
    /**
     * In-memory flags keyed by decoded strings; never persisted.
     */
    private Map<String, Boolean> flags = new HashMap<>();

    /**
     * 单例实现类
     */
    public static class InstanceHolder {
        /**
         * The instance is created once, when InstanceHolder is first loaded through getInstance.
         */
        private final static ShownRecordStore instance = new ShownRecordStore();

        private InstanceHolder() {
        }

        public static ShownRecordStore getInstance() {
            return instance;
        }
    }

    public static ShownRecordStore getInstance() {
        return InstanceHolder.getInstance();
    }

    private ShownRecordStore() {
    }

    /**
     * Returns def both when the key is missing and when it maps to null, so callers cannot tell
     * those cases apart.
     */
    private boolean getFlag(String key, boolean def) {
        if (!flags.containsKey(key)) {
            return def;
        }

        if (flags.get(key) == null) {
            return def;
        }

        return flags.get(key);
    }

    @Override
    public boolean isActive() {
        // Defaults to true until setEnabled stores a value.
        return getFlag(StringDecoder.decode(
            new byte[]{}, new byte[]{}),
            true);
    }

    @Override
    public int removeKeys(Set<String> keys) {
        // Reads a stored set from the cache store, with an empty set when none exists.
        Set<String> sharepref = SharedPrefs.getCachePrefs(AppHelper.getApplication()).getStringSet(
            StringDecoder.decode(
                new byte[]{}, new byte[]{})
            , new HashSet<String>());
        int count = 0;
        if (keys != null) {
            // Mutates the caller's set by removing every stored entry; the result is how many
            // entries remain, and a null set returns 0.
            keys.removeAll(sharepref);
            count = keys.size();
        }
        return count;
    }

    @Override
    public String getToken() {
        // Returns an empty string when nothing is stored.
        return SharedPrefs.getSessionPrefs(AppHelper.getApplication()).getString
            (StringDecoder.decode(
                new byte[]{}, new byte[]{}),
            "");
    }

    @Override
    public void setToken(String platformCode) {
        SharedPrefs sharedPrefs = SharedPrefs.getSessionPrefs(AppHelper.getApplication());
        // The new value is added to the existing session set and the whole set is written back, so
        // earlier entries are kept.
        Set<String> users = sharedPrefs.getStringSet(StringDecoder.decode(
            new byte[]{}, new byte[]{}), new HashSet<String>());
        users.add(platformCode);
        sharedPrefs.putStringSet(StringDecoder.decode(
            new byte[]{}, new byte[]{}), users);
        sharedPrefs.commitEditor();
    }

    @Override
    public void addTags(Set<String> hooked) {
        // A null set is ignored, leaving the stored set unchanged.
        if (hooked == null) {
            return;
        }

        SharedPrefs sharedPrefs = SharedPrefs.getCachePrefs(AppHelper.getApplication());
        // Writes the given set under one key in the cache store and commits it.
        sharedPrefs.putStringSet(StringDecoder.decode(
            new byte[]{}, new byte[]{}), hooked);
        sharedPrefs.commitEditor();
    }

    @Override
    public void clear() {
        SharedPrefs sharedPrefs = SharedPrefs.getSessionPrefs(AppHelper.getApplication());
        // Stores the current server-clock time, formatted as year to seconds, in the session store
        // instead of removing entries.
        sharedPrefs.putString(StringDecoder.decode(
            new byte[]{}, new byte[]{}), DateUtils2.formatDateByStyle(new Date(ServerTimeClock.getInstance().currentTimeMillis()), DateStyle.YYYY_MM_DD_HH_MM_SS));
        sharedPrefs.commitEditor();
    }

    @Override
    public boolean contains2(String periodName) {
        // Membership check against a session set, with an empty set, and so false, when none is
        // stored.
        Set<String> users = SharedPrefs.getSessionPrefs(AppHelper.getApplication()).getStringSet(StringDecoder.decode(
            new byte[]{}, new byte[]{}), new HashSet<String>());
        return users.contains(periodName);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only changes the in-memory map that isActive reads; nothing is written to preferences.
        flags.put(StringDecoder.decode(
            new byte[]{}, new byte[]{}), enabled);
    }
}

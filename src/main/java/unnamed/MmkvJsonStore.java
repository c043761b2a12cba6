/*
 * Keeps string values from JSON request objects in one MMKV instance, under keys made of a decoded
 * prefix plus the request's name field. put writes only to MMKV. remove clears the key from both
 * MMKV and the default SharedPrefs. get reads MMKV first and falls back to SharedPrefs under the
 * same key.
 */
package unnamed;

import com.tencent.mmkv.MMKV;

import org.json.JSONObject;

public class MmkvJsonStore {
    /**
     * Name of the MMKV instance that each method looks up through MmkvManager on every call.
     */
    private static final String storeName = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static void remove(JSONObject data) {
        // optString gives "" when the name field is absent, so the key is then the prefix alone.
        final String name = data.optString(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        MMKV mmkv = MmkvManager.getInstance().getMmkv(storeName);
        if (mmkv != null) {
            mmkv.remove(StringDecoder.decode(new byte[]{}, new byte[]{}) + name);
        }
        // get falls back to the old store: the entry goes there too
        SharedPrefs.getDefaultPrefs(AppHelper.getApplication()).remove2(StringDecoder.decode(new byte[]{}, new byte[]{}) + name);
    }

    public static boolean put(JSONObject data) {
        final String name = data.optString(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        final String value = data.optString(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        MMKV mmkv = MmkvManager.getInstance().getMmkv(storeName);
        if (mmkv != null) {
            // Returns MMKV's own encode result, or false when the instance is unavailable;
            // SharedPrefs is not written in either case.
            return mmkv.encode(StringDecoder.decode(new byte[]{}, new byte[]{}) + name, value);
        } else {
            return false;
        }
    }

    public static String get(JSONObject data) {
        final String name = data.optString(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        String defValueKey = StringDecoder.decode(new byte[]{},
                new byte[]{});
        String value = "";
        // optString yields "" when the key is absent, so a request without a default is compared
        // against "".
        final String defValue = data.optString(defValueKey, "");
        final MMKV mmkv = MmkvManager.getInstance().getMmkv(storeName);
        if (mmkv != null) {
            value = mmkv.decodeString(StringDecoder.decode(new byte[]{}, new byte[]{}) + name, defValue);
        }
        // A stored value equal to the default also triggers the fallback: with default "" and ""
        // stored in MMKV, SharedPrefs is read. With no MMKV instance, value stays "", so a default
        // such as "x" skips the fallback and "" is returned.
        if (defValue.equals(value)) {
            // MMKV 中未取到值时，从旧存储读取
            return SharedPrefs.getDefaultPrefs(AppHelper.getApplication())
                    .getString(StringDecoder.decode(new byte[]{}, new byte[]{}) + name, defValue);
        }
        return value;
    }
}

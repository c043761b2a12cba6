/*
 * Stores one JSON string under a fixed key in an MMKV store and reads it back, either raw or
 * parsed into AdStatsData with fastjson. saveInfo and loadRaw look up the same store and key on
 * every call, so a value written by one is what the other returns.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.tencent.mmkv.MMKV;

public class CacheStore {
    private static final String storeId = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String storeKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static AdStatsData loadInfo() {
        String raw = loadRaw();
        try {
            // Any exception while parsing is swallowed and returned as null, so callers must treat
            // null as "nothing usable" whatever the cause.
            return JSON.parseObject(raw, AdStatsData.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveInfo(String json) {
        MMKV mmkv = MmkvManager.getInstance().getMMKV(storeId);
        if (mmkv != null){
            mmkv.encode(storeKey, json);
        }
    }

    /**
     * When the store cannot be obtained, and when nothing was saved under the key, the result is
     * the empty string rather than null.
     */
    public static String loadRaw() {
        MMKV mmkv = MmkvManager.getInstance().getMMKV(storeId);
        if (mmkv != null){
            return mmkv.decodeString(storeKey, "");
        }
        return "";
    }
}

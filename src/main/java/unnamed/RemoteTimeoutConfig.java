/*
 * Holds one process-wide timeout in milliseconds, chosen from a JSON array of AdGroupConfig
 * entries. updateConfig parses the array and picks the timeout of a config whose user groups
 * contain an id accepted by ChecksumUtils.containsCurrentDigit. It then stores the raw JSON in
 * MMKV on a background executor. getTimeoutMs parses that stored JSON again while no timeout is
 * set, and falls back to 12000 ms. A second, independent integer lives under its own MMKV key
 * through getCachedTimeout and setCachedTimeout.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.mmkv.MMKV;

import java.util.List;

public class RemoteTimeoutConfig {
    private static final int DEFAULT_TIMEOUT = 12000;
    private static final String cacheKeyRaw = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String rawJsonKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String timeoutKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public final String cacheKeyPrefix = StringDecoder.decode(new byte[]{}, new byte[]{});
    private final MMKV cacheStore = MmkvManager.getInstance().getMmkv(StringDecoder.decode(new byte[]{}, new byte[]{}));
    /**
     * -1 means no matching config has been found yet; once it is set, getTimeoutMs never reads the
     * stored JSON again.
     */
    private int timeoutMs = -1;
    // null 表示尚未从缓存读取
    private Integer cachedTimeout = null;

    private RemoteTimeoutConfig() {
    }

    /**
     * Holder idiom: INSTANCE is created when this nested class is first initialized, which the
     * first getInstance call triggers.
     */
    public static final class InstanceHolder {
        private static final RemoteTimeoutConfig INSTANCE = new RemoteTimeoutConfig();

        private InstanceHolder() {
        }

        public static RemoteTimeoutConfig get() {
            return INSTANCE;
        }
    }

    private void saveRawJson(String json) {
        try {
            cacheStore.encode(rawJsonKey, json);
        } catch (Exception ignored) {
        }
    }

    public static RemoteTimeoutConfig getInstance() {
        return InstanceHolder.get();
    }

    /**
     * break only leaves the inner group loop, so the outer loop keeps going and the last matching
     * config wins. config.timeout is read as seconds, so 8 becomes 8000. A list with no match
     * leaves timeoutMs unchanged.
     */
    private void parseConfigList(List<DualAdManager.AdGroupConfig> list) {
        for (DualAdManager.AdGroupConfig config : list) {
            for (String groupId : config.splitUserGroups()) {
                if (ChecksumUtils.containsCurrentDigit(groupId)) {
                    timeoutMs = config.timeout * 1000;
                    break;
                }
            }
        }
    }

    public int getTimeoutMs() {
        if (timeoutMs == -1) {
            String raw = cacheStore.decodeString(rawJsonKey, "");
            if (!TextUtils.isEmpty(raw)) {
                try {
                    List<DualAdManager.AdGroupConfig> list = JSON.parseArray(raw, DualAdManager.AdGroupConfig.class);
                    if (list != null) {
                        parseConfigList(list);
                    }
                } catch (Exception ignored) {
                    // 缓存解析失败，使用默认值
                }
            }
        }

        // Reached when the stored JSON is empty, unparsable or matched nothing. The default is not
        // written into timeoutMs, so the stored JSON is parsed again on the next call.
        if (timeoutMs == -1) {
            // 使用默认超时时间 12 秒
            StringDecoder.decode(new byte[]{}, new byte[]{});
            return DEFAULT_TIMEOUT;
        }

        String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + timeoutMs
                + StringDecoder.decode(new byte[]{}, new byte[]{});

        return timeoutMs;
    }

    public int getCachedTimeout() {
        if (cachedTimeout == null) {
            cachedTimeout = cacheStore.decodeInt(timeoutKey, -1);
        }
        return cachedTimeout;
    }

    public void updateConfig(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }

        try {
            List<DualAdManager.AdGroupConfig> list = JSON.parseArray(json, DualAdManager.AdGroupConfig.class);
            if (list != null) {
                parseConfigList(list);
            }

        } catch (Exception ignored) {
            // 解析失败，使用默认值
        }

        // The raw JSON is saved even when parsing failed or matched nothing, so after a restart
        // getTimeoutMs parses the same text again before falling back to the default.
        BackgroundExecutor.getInstance().execute(() -> saveRawJson(json));
    }

    public void setCachedTimeout(int timeoutMs) {
        this.cachedTimeout = timeoutMs;
        cacheStore.encode(timeoutKey, timeoutMs);
    }
}

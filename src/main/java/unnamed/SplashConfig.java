/*
 * Holds one process-wide splash configuration, kept in fields and written to the default MMKV
 * store. setJsonConfig stores a JSON array of per-group timeout records. getTimeout parses that
 * array once, picks the record whose userGroup equals ChecksumUtils.getCurrentDigit() and caches
 * the result. setEntries stores a delimited key/value list, which getMatchedValue scans.
 * MMKV.defaultMMKV runs in the constructor, so MMKV must be initialized before this class is first
 * used.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.syvetor.basis.bean.FirstSplashTimeoutBean;
import com.tencent.mmkv.MMKV;

import java.util.List;

public class SplashConfig {

    public static final String prefKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Set from InstanceHolder while this class initializes, so both fields refer to the same
     * single object.
     */
    private static final SplashConfig INSTANCE = InstanceHolder.getInstance();

    private String rawEntries;

    /**
     * -1 means not yet computed. getTimeout replaces it with a matched timeout or with
     * defaultTimeout, and that value is then reused for the life of the object.
     */
    private int timeoutSeconds = -1;

    private String jsonConfig;

    private final int defaultTimeout = -2;

    private final MMKV mmkv;

    /**
     * True when one delimited part of raw equals the current digit as decimal text: digit 3
     * matches "3" but not "03". Empty input or a split error gives false.
     */
    private boolean containsUserGroup(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return false;
        }
        String userNumber = String.valueOf(ChecksumUtils.getCurrentDigit());
        try {
            String[] entries = raw.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            for (String regex : entries) {
                if (userNumber.equals(regex)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isTimeoutConfigured() {
        return getTimeout() != defaultTimeout;
    }

    public static SplashConfig getInstance() {
        return INSTANCE;
    }

    public void setJsonConfig(String jsonConfig) {
        if (TextUtils.isEmpty(jsonConfig)) {
            return;
        }
        this.jsonConfig = jsonConfig;
        // Stored so that getTimeout can recover it after a restart. Storing it does not reset a
        // timeout that was already computed.
        mmkv.encode(StringDecoder.decode(new byte[]{}, new byte[]{}), jsonConfig);
    }

    /**
     * Returns the value of the first entry whose key ChecksumUtils.containsCurrentDigit accepts.
     * Entries without a second part are skipped and parts beyond the second are ignored; null
     * means no match or no entries set.
     */
    public String getMatchedValue() {
        if (this.rawEntries != null) {
            String[] entryArray = this.rawEntries.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            for (String entry : entryArray) {
                String[] keyValue = entry.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (keyValue.length > 1) {
                    String key = keyValue[0];
                    String value = keyValue[1];
                    if (ChecksumUtils.containsCurrentDigit(key)) {
                        return value;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Example: with current digit 3 and records [{userGroup:2,timeout:8},{userGroup:3}], the
     * second record matches and its missing timeout defaults to 5. No matching group, unreadable
     * JSON or nothing stored gives -2.
     */
    public int getTimeout() {
        if (timeoutSeconds == -1) {
            if (TextUtils.isEmpty(this.jsonConfig)) {
                this.jsonConfig = mmkv.decodeString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            if (!TextUtils.isEmpty(this.jsonConfig)) {
                List<FirstSplashTimeoutBean> timeoutList = null;
                try {
                    timeoutList = JSON.parseArray(jsonConfig, FirstSplashTimeoutBean.class);
                } catch (Exception ex) {
                    // ignore
                }
                if (timeoutList != null) {
                    int userGroup = ChecksumUtils.getCurrentDigit();
                    for (FirstSplashTimeoutBean item : timeoutList) {
                        Integer tempGroup = item.userGroup;
                        // tempGroup is unboxed only after the null check, so records without a
                        // group are skipped instead of throwing.
                        if (tempGroup != null && tempGroup == userGroup) {
                            Integer tempTimeout = item.timeout;
                            timeoutSeconds = tempTimeout == null ? 5 : tempTimeout;
                            break;
                        }
                    }
                }
            }
        }
        if (timeoutSeconds == -1) {
            timeoutSeconds = defaultTimeout;
        }
        return timeoutSeconds;
    }

    public void setEntries(String entries) {
        if (TextUtils.isEmpty(entries)) {
            return;
        }
        this.rawEntries = entries;
        mmkv.encode(StringDecoder.decode(new byte[]{}, new byte[]{}), this.rawEntries);
    }

    private SplashConfig() {
        mmkv = MMKV.defaultMMKV();
    }

    /**
     * The JVM initializes this holder class once, so concurrent first calls all get the same
     * instance.
     */
    public static class InstanceHolder {
        private static final SplashConfig instance;

        static {
            instance = new SplashConfig();
        }

        private InstanceHolder() {
        }

        public static SplashConfig getInstance() {
            return instance;
        }
    }
}

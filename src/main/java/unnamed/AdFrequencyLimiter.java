/*
 * Decides whether an ad placement may be shown, using per-placement rules parsed from a JSON
 * array. The rules are loaded once from an MMKV store on first use, or replaced by `updateRules`,
 * which parses them at once and writes the raw JSON back to the store on a background executor.
 * Only rules whose user groups match the current user, as judged by
 * `ChecksumUtils.containsCurrentDigit`, are kept, keyed by placement. `canShow` then allows a
 * placement only while the days since the user's timestamp stay below the rule's day limit and the
 * app launch count stays within its show limit.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdFrequencyLimiter {

    private static final String emptyKey = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String rulesKey = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String logTag = StringDecoder.decode(new byte[]{},
            new byte[]{}) + AdFrequencyLimiter.class.getSimpleName();

    /**
     * Holder idiom: `INSTANCE` is created when this nested class is first initialized, which
     * happens on the first `getInstance` call, and class initialization runs only once.
     */
    private static final class InstanceHolder {
        private static final AdFrequencyLimiter INSTANCE = new AdFrequencyLimiter();

        private InstanceHolder() { }

        public static AdFrequencyLimiter get() {
            return INSTANCE;
        }
    }

    public static AdFrequencyLimiter getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Backing store for the raw rules JSON under `rulesKey`, so rules survive restarts and
     * `getRules` can rebuild them lazily.
     */
    private final MMKV cacheStore = MmkvManager.getInstance().
        getMmkv(StringDecoder.decode(new byte[]{},
                new byte[]{}));
    /**
     * Stays null until some JSON parses into a list; `canShow` treats null and empty alike and
     * denies every placement.
     */
    private Map<String, AdRule> rules = null;

    private AdFrequencyLimiter() { }

    /**
     * Builds a fresh map from the JSON and keeps only rules that match one of the current user's
     * groups. A later rule for the same placement overwrites an earlier one. Parse failures are
     * swallowed, and null JSON leaves the previous map in place.
     */
    private void parseRules(String rulesJson) {
        if (rulesJson != null) {
            try {
                List<AdRule> data = JSON.parseArray(rulesJson, AdRule.class);
                if (data != null) {
                    rules = new HashMap<>();
                    for (AdRule rule : data) {
                        String[] userGroups = rule.splitUserGroups();
                        for (String userGroup : userGroups) {
                            // A rule listing several matching groups is simply put again under the
                            // same key, with no other effect.
                            if (ChecksumUtils.containsCurrentDigit(userGroup)) {
                                rules.put(rule.adPlacement, rule);
                            }
                        }
                    }
                }
            } catch (Exception ignored) { }
        }
    }

    /**
     * Stores the original JSON text, not the filtered map, so the user-group filter is applied
     * again when the rules are next loaded.
     */
    private void persistRules(String rulesJson) {
        try {
            this.cacheStore.encode(rulesKey, rulesJson);
        } catch (Exception ignored) { }
    }

    /**
     * Lazy load: while `rules` is null, each call rereads the store. A missing entry yields an
     * empty string, which leaves the map null and the placement denied.
     */
    private Map<String, AdRule> getRules() {
        if (rules == null) {
            String rulesJson = this.cacheStore.decodeString(rulesKey, "");
            parseRules(rulesJson);
        }
        return rules;
    }

    /**
     * Parses on the caller's thread first, so `canShow` sees the new rules at once, then persists
     * off-thread. Empty or null input is ignored and keeps the current rules.
     */
    public void updateRules(String rulesJson) {
        if (!TextUtils.isEmpty(rulesJson)) {
            this.parseRules(rulesJson);
            BackgroundExecutor.getExecutor().execute(() -> {
                this.persistRules(rulesJson);
            });
        }
    }

    /**
     * Returns false unless a non-null rule exists for the placement and its limits pass. Any
     * exception while reading the limits also yields false.
     */
    public boolean canShow(String adPlacement) {
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        String logPrefix = adPlacement + StringDecoder.decode(new byte[]{},
                new byte[]{});
        Map<String, AdRule> map = getRules();
        if (map == null) {
            String line1 = adPlacement + StringDecoder.decode(new byte[]{}, new byte[]{});
            String line2 = adPlacement + StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            return false;
        } else if (map.isEmpty()) {
            String line1 = adPlacement + StringDecoder.decode(new byte[]{}, new byte[]{});
            String line2 = adPlacement + StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            return false;
        } else {
            if (map.containsKey(adPlacement)) {
                AdRule rule = map.get(adPlacement);
                if (rule != null) {
                    String line1 = adPlacement + StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    String dayAndTimes = rule.dayAndTimes;
                    boolean isAdd = false;
                    try {
                        // `dayAndTimes` must hold two integers: the first is the day limit and the
                        // second is the launch-count limit.
                        String[] strings = dayAndTimes.split(StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                        int maxDay = Integer.parseInt(strings[0]);
                        int showTimesNum = Integer.parseInt(strings[1]);
                        String line2 = adPlacement + StringDecoder.decode(new byte[]{},
                                new byte[]{}) + maxDay;
                        String line3 = adPlacement + StringDecoder.decode(new byte[]{},
                                new byte[]{}) + showTimesNum;

                        UserInfo userInfo = ComponentManager.registry.get().getUserService().getUserInfo();

                        long currentTimeMillis = System.currentTimeMillis();
                        // Days are counted from the user's timestamp to now. With no user info,
                        // both ends are the current time.
                        long dayNum = LogTimestamp.daysBetween(userInfo != null ? userInfo.timestamp : currentTimeMillis,
                                System.currentTimeMillis());
                        String line4 = adPlacement + StringDecoder.decode(new byte[]{},
                                new byte[]{}) + dayNum + StringDecoder.decode(new byte[]{},
                                new byte[]{});
                        // The day limit is exclusive: with a limit of 3, days 0 to 2 may pass and
                        // day 3 is denied.
                        if (dayNum < maxDay) {
                            String line5 = adPlacement + StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + dayNum;
                            // A show limit of -1 means no launch-count limit inside the day
                            // window.
                            if (showTimesNum == -1) {
                                String line6 = adPlacement + StringDecoder.decode(new byte[]{},
                                        new byte[]{}) + showTimesNum;
                                String line7 = adPlacement + StringDecoder.decode(new byte[]{},
                                        new byte[]{});
                                StringDecoder.decode(new byte[]{},
                                        new byte[]{});
                                isAdd = true;
                            } else {
                                long booCount = AppStateManager.getLaunchCount();
                                String line8 = adPlacement + StringDecoder.decode(new byte[]{},
                                        new byte[]{}) + booCount + StringDecoder.decode(new byte[]{},
                                        new byte[]{});
                                // The launch limit is inclusive: with limits 3 and 5 on day 1,
                                // launch count 5 shows and launch count 6 does not.
                                if (booCount <= showTimesNum) {
                                    String line9 = adPlacement + StringDecoder.decode(new byte[]{},
                                            new byte[]{}) + showTimesNum;
                                    String line10 = adPlacement + StringDecoder.decode(new byte[]{},
                                            new byte[]{});
                                    StringDecoder.decode(new byte[]{},
                                            new byte[]{});
                                    isAdd = true;
                                } else {
                                    String line11 = adPlacement + StringDecoder.decode(new byte[]{},
                                            new byte[]{}) + dayNum;
                                    String line12 = adPlacement + StringDecoder.decode(new byte[]{},
                                            new byte[]{});
                                    StringDecoder.decode(new byte[]{},
                                            new byte[]{});
                                }
                            }
                        } else {
                            String line5 = adPlacement + StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + dayNum;
                            String line6 = adPlacement + StringDecoder.decode(new byte[]{},
                                    new byte[]{});
                            StringDecoder.decode(new byte[]{},
                                    new byte[]{});
                        }
                        return isAdd;
                    } catch (Exception e) {
                        String line2 = adPlacement + StringDecoder.decode(new byte[]{},
                                new byte[]{}) + e.toString();
                        String line3 = adPlacement + StringDecoder.decode(new byte[]{},
                                new byte[]{});
                        StringDecoder.decode(new byte[]{},
                                new byte[]{});
                        return false;
                    }
                } else {
                    String line1 = adPlacement + StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    String line2 = adPlacement + StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                }
            } else {
                String line1 = adPlacement + StringDecoder.decode(new byte[]{},
                        new byte[]{});
                String line2 = adPlacement + StringDecoder.decode(new byte[]{},
                        new byte[]{});
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
            }
            return false;
        }
    }

    public static class AdRule {
        @JSONField(name = "adPlacement")
        public String adPlacement;

        @JSONField(name = "userGroup")
        public String userGroup;

        @JSONField(name = "dayAndTimes")
        public String dayAndTimes;

        /**
         * Returns null when `userGroup` is absent. In `parseRules` the loop over that null throws,
         * and the surrounding catch swallows it.
         */
        public String[] splitUserGroups() {
            if (userGroup != null) {
                return userGroup.split(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            }
            return null;
        }
    }
}

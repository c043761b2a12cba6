/*
 * Models the user state that fastjson reads from and writes to JSON. Each @JSONField name fixes
 * the JSON key of a public field, nested static classes mirror nested JSON objects, and lists hold
 * arrays of them. Fields with an initializer keep it when a key is absent, because fastjson builds
 * each object with its no-argument constructor and assigns only the keys present in the input. The
 * only logic is MemberGoods' pay-type checks and BalanceRatioConfig.toString.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * Root object; primitives without an initializer stay 0 or false, and object fields stay null,
 * when the JSON lacks their key.
 */
public class UserData {
    /**
     * Decoded once when the class is first initialised and shared as constants.
     */
    public static final String DECODED_STRING_1 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String DECODED_STRING_2 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String DECODED_STRING_3 = StringDecoder.decode(new byte[]{}, new byte[]{});

    @JSONField(name = "userStatisticalData")
    public UserStatistics userStatisticalData;
    @JSONField(name = "configInfo")
    public ConfigInfo configInfo;
    @JSONField(name = "balanceInfo")
    public BalanceInfo balanceInfo;
    @JSONField(name = "userExp")
    public long userExp;
    @JSONField(name = "userLevel")
    public int userLevel;
    @JSONField(name = "newUser")
    public boolean newUser;
    @JSONField(name = "userCtime")
    public long userCtime;
    @JSONField(name = "userGroupPlus")
    public int userGroupPlus;
    @JSONField(name = "currTime")
    public long currTime;
    /**
     * Defaults to 1 rather than 0 when the key is missing.
     */
    @JSONField(name = "dramaSourceType")
    public int dramaSourceType = 1;
    @JSONField(name = "fastAdConfig")
    public FastAdConfig fastAdConfig;
    /**
     * Starts as an empty list, so an absent key still leaves a non-null list to iterate.
     */
    @JSONField(name = "viewDramaDetails")
    public List<DramaViewRecord> viewDramaDetails = new ArrayList<>();

    /**
     * Defaults to -1 when the key is missing, unlike the int fields that default to 0.
     */
    @JSONField(name = "viewOrder")
    public int viewOrder = -1;
    @JSONField(name = "currMovieTicket")
    public int currMovieTicket;
    @JSONField(name = "totalMovieTicket")
    public int totalMovieTicket;
    /**
     * This list has no initializer, so it is null when the key is absent; IntRange entries are
     * matched by their field names.
     */
    @JSONField(name = "everydayTasks")
    public List<IntRange> everydayTasks;
    @JSONField(name = "activityChannel")
    public int activityChannel;
    @JSONField(name = "memberInfo")
    public MemberInfo memberInfo;
    @JSONField(name = "userMode")
    public String userMode;
    @JSONField(name = "withdrawInfos")
    public List<WithdrawInfo> withdrawInfos;
    @JSONField(name = "withdrawGuide")
    public int withdrawGuide;
    @JSONField(name = "firstUnlockAwardStatus")
    public int firstUnlockAwardStatus;
    @JSONField(name = "highEcpmComparePre")
    public RecentStat highEcpmComparePre;
    @JSONField(name = "lotteryAndLevelWithdrawVersion")
    public int lotteryAndLevelWithdrawVersion;
    @JSONField(name = "highEcpmJudgeList")
    public List<VideoPlayStats> highEcpmJudgeList;

    public TicketInfo ticketInfo;


    /**
     * Viewing record for one drama. The JSON key id is bound to dramaId, so renaming the Java
     * field leaves the JSON unchanged. The episode lists hold strings and start empty.
     */
    public static class DramaViewRecord {
        @JSONField(name = "id")
        public String dramaId;
        @JSONField(name = "unLockEpisodes")
        public List<String> unLockEpisodes = new ArrayList<>();
        @JSONField(name = "finishEpisodes")
        public List<String> finishEpisodes = new ArrayList<>();
        @JSONField(name = "lastViewNo")
        public int lastViewNo;
        /**
         * viewOrder and receiveFinishAwardNo both default to -1 when their keys are missing.
         */
        @JSONField(name = "viewOrder")
        public int viewOrder = -1;
        @JSONField(name = "receiveFinishAwardNo")
        public int receiveFinishAwardNo = -1;
        @JSONField(name = "lastViewTime")
        public String lastViewTime;
    }

    /**
     * Pair of bounds with no annotations, so its JSON keys are minValue and maxValue.
     */
    public static class IntRange {
        public int minValue;

        public int maxValue;
    }

    /**
     * Server configuration block. maxBalanceAward and minEcpm are held as strings, while
     * episodeBalanceAward and viewFinishEpisodeRatio are doubles, so any arithmetic on the strings
     * needs parsing first.
     */
    public static class ConfigInfo {
        @JSONField(name = "episodeBalanceAward")
        public double episodeBalanceAward;
        @JSONField(name = "globalAdAwardTicket")
        public int globalAdAwardTicket;
        @JSONField(name = "maxBalanceAward")
        public String maxBalanceAward;
        @JSONField(name = "minEcpm")
        public String minEcpm;
        @JSONField(name = "dramaTypeConfigs")
        public List<DramaTypeConfig> dramaTypeConfigs = new ArrayList<>();
        @JSONField(name = "recommendDramaConfigs")
        public List<RecommendDrama> recommendDramaConfigs = new ArrayList<>();
        /**
         * Unlike the two lists above, lvConfigs has no initializer and is null when absent.
         */
        @JSONField(name = "lvConfigs")
        public List<LevelConfig> lvConfigs;
        @JSONField(name = "viewFinishEpisodeRatio")
        public double viewFinishEpisodeRatio;
        @JSONField(name = "unlockEpisodeConfigInfo")
        public UnlockEpisodeConfig unlockEpisodeConfigInfo;

        /**
         * excludeIds and specialIdxConfigs start empty; ord and type are ints bound to keys of the
         * same names.
         */
        public static class DramaTypeConfig {
            @JSONField(name = "excludeIds")
            public List<String> excludeIds = new ArrayList<>();
            @JSONField(name = "specialIdxConfigs")
            public List<SpecialIdxConfig> specialIdxConfigs = new ArrayList<>();
            @JSONField(name = "ord")
            public int ord;
            @JSONField(name = "type")
            public int type;
            @JSONField(name = "typeName")
            public String typeName;

            /**
             * Here id is a String, while SpecialUnlockConfig.id below is a long, so the two cannot
             * be compared without conversion.
             */
            public static class SpecialIdxConfig {
                @JSONField(name = "heatNum")
                public long heatNum;
                @JSONField(name = "heatType")
                public int heatType;
                @JSONField(name = "id")
                public String id;
                @JSONField(name = "idx")
                public int idx;
            }
        }

        /**
         * The JSON key id binds to recommendId; MemberInfo.carouselDramas reuses this class for
         * its entries.
         */
        public static class RecommendDrama {
            @JSONField(name = "dramaName")
            public String dramaName;
            @JSONField(name = "id")
            public String recommendId;
            @JSONField(name = "recommendation")
            public String recommendation;
            @JSONField(name = "coverUrl")
            public String coverUrl;
            @JSONField(name = "heatNum")
            public long heatNum;
            @JSONField(name = "center")
            public int center;
        }

        /**
         * The experience bounds are long, matching the long userExp on UserData.
         */
        public static class LevelConfig {
            @JSONField(name = "lv")
            public int lv;
            @JSONField(name = "endExp")
            public long endExp;
            @JSONField(name = "startExp")
            public long startExp;
        }

        /**
         * specialUnlockConfigs starts as an empty list, so it is non-null when the key is absent.
         */
        public static class UnlockEpisodeConfig {
            @JSONField(name = "globalUnlockEpisode")
            public int globalUnlockEpisode;
            @JSONField(name = "specialUnlockConfigs")
            public List<SpecialUnlockConfig> specialUnlockConfigs = new ArrayList<>();


            public static class SpecialUnlockConfig {
                @JSONField(name = "id")
                public long id;
                @JSONField(name = "heatType")
                public int heatType;
                @JSONField(name = "idx")
                public int idx;
            }
        }
    }

    /**
     * Plain counters for viewing and ticket gains, split into today and total values, with
     * dataTime held as a long.
     */
    public static class UserStatistics {
        @JSONField(name = "totalViewEpisode")
        public int totalViewEpisode;
        @JSONField(name = "todayViewEpisode")
        public int todayViewEpisode;
        @JSONField(name = "todayFinishViewEpisode")
        public int todayFinishViewEpisode;
        @JSONField(name = "totalFinishViewEpisode")
        public int totalFinishViewEpisode;
        @JSONField(name = "dataTime")
        public long dataTime;
        @JSONField(name = "todayAddTicketTimes")
        public int todayAddTicketTimes;
        @JSONField(name = "totalAddTicketTimes")
        public int totalAddTicketTimes;
    }

    /**
     * balance and totalBalance are doubles while showBalance is a separate String, so no displayed
     * value is derived from balance here.
     */
    public static class BalanceInfo {
        @JSONField(name = "adTimes")
        public int adTimes;
        @JSONField(name = "totalBalance")
        public double totalBalance;
        @JSONField(name = "balance")
        public double balance;
        @JSONField(name = "expireTime")
        public long expireTime;
        @JSONField(name = "addTimes")
        public int addTimes;
        @JSONField(name = "effectTime")
        public long effectTime;
        @JSONField(name = "cashbackRate")
        public double cashbackRate;
        @JSONField(name = "userWithdrawInfo")
        public WithdrawConfig userWithdrawInfo;
        @JSONField(name = "withdrawBalanceRatioConfigs")
        public List<BalanceRatioConfig> withdrawBalanceRatioConfigs;
        @JSONField(name = "adTimesRedpackRateReverses")
        public List<RedpackRateReverse> adTimesRedpackRateReverses;
        @JSONField(name = "showBalance")
        public String showBalance;
        @JSONField(name = "balanceVersion")
        public int balanceVersion;
        @JSONField(name = "withdrawMinMoney")
        public double withdrawMinMoney;

        /**
         * Holds a startLv to endLv span together with its withdraw and cashback ratios.
         */
        public static class BalanceRatioConfig {
            @JSONField(name = "startLv")
            public long startLv;
            @JSONField(name = "cashbackRatio")
            public double cashbackRatio;
            @JSONField(name = "endLv")
            public long endLv;
            @JSONField(name = "withdrawRatio")
            public double withdrawRatio;
            @JSONField(name = "noWithdrawAllUpgrade")
            public int noWithdrawAllUpgrade;
            @JSONField(name = "configId")
            public int configId;

            /**
             * Builds text from decoded labels and the fields in this order: startLv, endLv,
             * withdrawRatio, noWithdrawAllUpgrade, cashbackRatio, configId. It ends with a brace.
             * Doubles use Java's default formatting, so a withdrawRatio of 0.5 appears as 0.5 and
             * 1 as 1.0.
             */
            @Override
            public String toString() {
                return StringDecoder.decode(new byte[]{}, new byte[]{}) + startLv
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + endLv
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + withdrawRatio + StringDecoder.decode(new byte[]{}, new byte[]{})
                        + noWithdrawAllUpgrade + StringDecoder.decode(new byte[]{}, new byte[]{}) + cashbackRatio
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + configId + "}";
            }
        }

        /**
         * Both values are long, so JSON numbers beyond the int range still fit.
         */
        public static class RedpackRateReverse {
            @JSONField(name = "adTimes")
            public long adTimes;
            @JSONField(name = "redpackRate")
            public long redpackRate;
        }

        /**
         * Money amounts here are ints, while the ratios are doubles.
         */
        public static class WithdrawConfig {

            @JSONField(name = "todayWithdrawMoney")
            public int todayWithdrawMoney;
            @JSONField(name = "withdrawMoney")
            public int withdrawMoney;
            @JSONField(name = "configId")
            public int configId;
            @JSONField(name = "withdrawTimes")
            public int withdrawTimes;
            @JSONField(name = "withdrawRatio")
            public double withdrawRatio;
            @JSONField(name = "cashbackRatio")
            public double cashbackRatio;
            @JSONField(name = "todayWithdrawTimes")
            public int todayWithdrawTimes;
            @JSONField(name = "configVersion")
            public int configVersion;
            @JSONField(name = "todayWithdrawMoneyLimit")
            public int todayWithdrawMoneyLimit;
            @JSONField(name = "reachMinWithdrawTimes")
            public int reachMinWithdrawTimes;

            public int minAmountLevel;

            public int withdrawTag;
        }
    }

    /**
     * The second-based timings are doubles, so fractional values such as 1.5 seconds are kept.
     */
    public static class FastAdConfig {
        @JSONField(name = "autoPlayDramaSec")
        public double autoPlayDramaSec;
        @JSONField(name = "firstAdTimeoutSec")
        public double firstAdTimeoutSec;
        @JSONField(name = "interactionAdIntervalSec")
        public double interactionAdIntervalSec;
        @JSONField(name = "interactionAdTimeoutSec")
        public double interactionAdTimeoutSec;
        @JSONField(name = "redPacketAutoOpenSec")
        public double redPacketAutoOpenSec;
        @JSONField(name = "firstAdMinEcpm")
        public double firstAdMinEcpm;
        @JSONField(name = "secondAdToast")
        public String secondAdToast;
        @JSONField(name = "videoInspiringType")
        public int videoInspiringType;
        @JSONField(name = "rewardVideoEcpmDiscount")
        public String rewardVideoEcpmDiscount;
        @JSONField(name = "ifShowNewcomerCover")
        public int ifShowNewcomerCover;
        @JSONField(name = "isOpenOneld")
        public boolean isOpenOneld;

        /**
         * Returns the stored int unchanged; callers get the raw value, not a boolean.
         */
        public int isIfShowNewcomerCover() {
            return ifShowNewcomerCover;
        }

        /**
         * Returns the isOpenOneld flag as stored.
         */
        public boolean isIsOpenOneld() {
            return isOpenOneld;
        }
    }

    /**
     * Membership data; carouselDramas reuses ConfigInfo.RecommendDrama, so those entries also bind
     * id to recommendId.
     */
    public static class MemberInfo {
        @JSONField(name = "userMemberInfo")
        public UserMemberInfo userMemberInfo;
        @JSONField(name = "memberGoodsConfigs")
        public List<MemberGoods> memberGoodsConfigs;
        @JSONField(name = "carouselDramas")
        public List<ConfigInfo.RecommendDrama> carouselDramas;

        public static class UserMemberInfo {
            @JSONField(name = "payTimes")
            public int payTimes;
            @JSONField(name = "memberDay")
            public int memberDay;
            @JSONField(name = "startTime")
            public long startTime;
            @JSONField(name = "expireTime")
            public long expireTime;
            @JSONField(name = "memberType")
            public int memberType;
            @JSONField(name = "preOrderId")
            public String preOrderId;

            public String channelId;
        }

        /**
         * The VALUE_ constants are final, but the PAY_TYPE_ values are mutable statics. Assigning
         * one elsewhere changes what hasPayType1 and hasPayType2 match for every instance.
         */
        public static class MemberGoods {
            public static final int VALUE_1 = 1;
            public static final int VALUE_10 =10;
            public static final int VALUE_20 = 20;
            public static int PAY_TYPE_8 = 8;
            public static int PAY_TYPE_4 = 4;
            public static int PAY_TYPE_2 = 2;
            public static int PAY_TYPE_1 = 1;
            @JSONField(name = "commodityName")
            public String commodityName;
            @JSONField(name = "commodityId")
            public String commodityId;
            @JSONField(name = "commodityProperty")
            public String commodityProperty;
            @JSONField(name = "defaultPayType")
            public int defaultPayType;
            /**
             * Entries are boxed Integers and may be null; the checks below skip null entries.
             */
            @JSONField(name = "payTypes")
            public List<Integer> payTypes;
            @JSONField(name = "unitPrice")
            public String unitPrice;
            @JSONField(name = "status")
            public String status;
            @JSONField(name = "prdName")
            public String prdName;
            @JSONField(name = "prdId")
            public String prdId;
            @JSONField(name = "subDesc")
            public String subDesc;
            @JSONField(name = "icon")
            public String icon;
            @JSONField(name = "remark")
            public String remark;
            @JSONField(name = "originalPrice")
            public String originalPrice;
            @JSONField(name = "memberType")
            public int memberType;
            @JSONField(name = "showCommodityName")
            public String showCommodityName;
            @JSONField(name = "shelveStatus")
            public String shelveStatus;
            @JSONField(name = "firstPrice")
            public String  firstPrice;
            @JSONField(name = "firstPeriod")
            public int firstPeriod;
            @JSONField(name = "firstPeriodType")
            public int firstPeriodType;
            @JSONField(name = "firstDeductionType")
            public int firstDeductionType;
            @JSONField(name = "firstDeductionTime")
            public int firstDeductionTime;
            @JSONField(name = "expireTime")
            public long expireTime;
            @JSONField(name = "timeliness")
            public String timeliness;
            @JSONField(name = "merchantSubjectName")
            public String merchantSubjectName;
            @JSONField(name = "mchid")
            public String mchid;
            @JSONField(name = "sdkVersionShow")
            public String sdkVersionShow;
            @JSONField(name = "payType")
            public int payType;
            @JSONField(name = "tips")
            public String tips;
            @JSONField(name = "memberDay")
            public int memberDay;

            /**
             * duration and unitType have no annotation and bind to keys of the same names.
             */
            public int duration;

            public int unitType;

            /**
             * 是否支持支付方式 PAY_TYPE_1
             */
            public boolean hasPayType1() {
                // A null or empty list holds no pay type, so the answer is false.
                if (null == payTypes || payTypes.isEmpty()) {
                    return false;
                }
                for (Integer payType1 : payTypes) {
                    // The null test must come first because == against an int unboxes payType1 and
                    // would throw on null. With payTypes [null, 2, 1], the loop skips null, passes
                    // 2 and returns true at 1.
                    if (null != payType1 && payType1 == PAY_TYPE_1) {
                        return true;
                    }
                }
                return false;
            }

            /**
             * Picks defaultPayType when it is positive and listed, else the first listed type,
             * else 0. For payTypes [2, 4], a defaultPayType of 4 gives 4, and 8 or 0 gives 2. A
             * null or empty list gives 0 whatever the default.
             */
            public int resolvePayType() {
                // contains boxes defaultPayType to an Integer and compares with equals, so a
                // listed 4 matches a default of 4.
                if (defaultPayType > 0 && payTypes != null && payTypes.contains(defaultPayType)) {
                    return defaultPayType;
                } else if (payTypes != null && !payTypes.isEmpty()) {
                    return payTypes.get(0);
                } else {
                    return 0;
                }
            }

            /**
             * Same scan as hasPayType1 but against PAY_TYPE_2; with payTypes [1, 4] it returns
             * false.
             */
            public boolean hasPayType2() {
                if (null == payTypes || payTypes.isEmpty()) {
                    return false;
                }
                for (Integer payType1 : payTypes) {
                    if (null != payType1 && payType1 == PAY_TYPE_2) {
                        return true;
                    }
                }
                return false;
            }

        }
    }

    /** The user's movie tickets: how many and of which type. */
    public static class TicketInfo {
        /**
         * Count and type are plain ints with no annotations, bound to the keys ticketCount and
         * ticketType.
         */
        public int ticketCount;

        public int ticketType;
    }

    /**
     * One withdraw entry; amount is a String, while type, withdrawStatus and ord are ints.
     */
    public static class WithdrawInfo {
        @JSONField(name = "withdrawId")
        public String withdrawId;
        @JSONField(name = "type")
        public int type;
        @JSONField(name = "amount")
        public String amount;
        @JSONField(name = "withdrawStatus")
        public int withdrawStatus;
        @JSONField(name = "withdrawConditions")
        public List<WithdrawCondition> withdrawConditions;
        @JSONField(name = "ord")
        public int ord;

        /**
         * A condition attached to a withdraw entry; all three values are ints bound to keys of the
         * same names.
         */
        public static class WithdrawCondition {
            @JSONField(name = "conditionType")
            public int conditionType;
            @JSONField(name = "targetNum")
            public int targetNum;
            @JSONField(name = "lastShow")
            public int lastShow;
        }
    }
}

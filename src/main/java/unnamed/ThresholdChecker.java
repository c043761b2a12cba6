/*
 * Decides whether the current ad price reaches a threshold, using ad stats cached in CacheStore.
 * It first finds the first VideoPlayStats range that holds the cached count of finished reward
 * videos and compares the price with that range's ecpm. If that test does not return true, it
 * averages the latest recentTimes cached ecpm values, scales the average, and compares again. A
 * parse or arithmetic failure makes that test count as not met, and the method returns false when
 * nothing is cached or no test passes.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.List;

/**
 * 根据上报的数据检验是否用户高于某个价格阈值
 */
public class ThresholdChecker {

    private static final String lookupKey = StringDecoder.decode(new byte[]{},
            new byte[]{});

    public static boolean isOverThreshold(List<VideoPlayStats> videoPlayList, RecentStat adConstraint, String currentPriceStr) {
        if (DebugConfig.isDebug()) {
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            if (videoPlayList != null) {
                videoPlayList.toString();
            }
            if (adConstraint != null) {
                adConstraint.toString();
            }
        }

        //缓存的展示数据信息
        AdStatsData adInfo = CacheStore.loadInfo();
        if (adInfo != null) {
            String infoText = StringDecoder.decode(new byte[]{},
                    new byte[]{}) + adInfo.toString();

            if (videoPlayList != null) {
                long rewardCount = adInfo.rewardVideoFinishCount;
                // 只检查第一个包含当前次数的区间
                for (VideoPlayStats vps : videoPlayList) {
                    // Both ends are inclusive: with startVideoTimes 3 and endVideoTimes 5, counts
                    // 3, 4 and 5 match.
                    if (vps.startVideoTimes <= rewardCount && rewardCount <= vps.endVideoTimes) {
                        if (DebugConfig.isDebug()) {
                            String matchText = StringDecoder.decode(new byte[]{}, new byte[]{})
                                    + vps.toString();
                        }
                        try {
                            BigDecimal currentPrice = new BigDecimal(currentPriceStr);
                            // A null or non-numeric price or ecpm throws here; the exception is
                            // swallowed and control falls through to the break.
                            BigDecimal thresholdPrice = new BigDecimal(vps.ecpm);
                            // An equal price counts as reaching the threshold.
                            if (currentPrice.compareTo(thresholdPrice) >= 0) {
                                if (DebugConfig.isDebug()) {
                                    StringDecoder.decode(new byte[]{},
                                            new byte[]{});
                                }
                                return true;
                            }
                        } catch (Exception e) {
                        }
                        // Reached when the price is below the range's ecpm or parsing failed; the
                        // loop stops, so later overlapping ranges are never checked.
                        break;
                    }
                }
            }

            if (DebugConfig.isDebug()) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
            }

            if (adConstraint != null && adInfo.lastRewardVideoEcpms != null) {
                // Arrays.asList gives a fixed-size view, which subList below can still narrow.
                List<String> ecpmList = Arrays.asList(adInfo.lastRewardVideoEcpms.split(StringDecoder.decode(new byte[]{},
                        new byte[]{})));

                int size = adConstraint.recentTimes;

                if (DebugConfig.isDebug()) {
                    String sizeText = StringDecoder.decode(new byte[]{}, new byte[]{})
                            + ecpmList.size();
                }

                // With fewer cached values than recentTimes, the average test is skipped and the
                // method falls through to false.
                if (ecpmList.size() >= size) {
                    if (DebugConfig.isDebug()) {
                        StringDecoder.decode(new byte[]{},
                                new byte[]{});
                    }

                    // 只取最近的size条数据
                    if (ecpmList.size() > size) {
                        // Keeps the last size entries: for 5 values and recentTimes 3, the entries
                        // at indexes 2 to 4 remain.
                        ecpmList = ecpmList.subList(ecpmList.size() - size, ecpmList.size());
                    }

                    BigDecimal avgPrice = new BigDecimal(0);
                    try {
                        for (String s : ecpmList) {
                            avgPrice = avgPrice.add(new BigDecimal(s));
                        }

                        // Dividing with only a RoundingMode keeps the sum's scale: "1.50", "2.00"
                        // and "2.25" sum to 5.75, and 5.75 / 3 gives 1.92 at scale 2, rounded half
                        // up.
                        avgPrice = avgPrice.divide(new BigDecimal(ecpmList.size()), RoundingMode.HALF_UP);
                        // The average is scaled by beyondPercent times a decoded factor, so the
                        // current price must reach that scaled value, not the plain average.
                        avgPrice = avgPrice.multiply(new BigDecimal(adConstraint.beyondPercent).multiply(new BigDecimal(StringDecoder.decode(new byte[]{},
                                new byte[]{}))));

                        if (DebugConfig.isDebug()) {
                            String avgText = StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + avgPrice.toString();
                        }

                        BigDecimal currentPrice = new BigDecimal(currentPriceStr);
                        // Equality passes here too.
                        if (currentPrice.compareTo(avgPrice) >= 0) {
                            if (DebugConfig.isDebug()) {
                                StringDecoder.decode(new byte[]{},
                                        new byte[]{});
                            }
                            return true;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        if (DebugConfig.isDebug()) {
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
        }
        return false;
    }
}

/*
 * Formats ad data for display. It turns a parsed timestamp into elapsed time in one unit, turns a
 * count into units of ten thousand, and checks that a Baidu native ad response has action type 2
 * and non-empty app version, publisher, permission link and privacy link. The date pattern, unit
 * suffixes and separators all come from StringDecoder.decode.
 */
package unnamed;

import android.text.TextUtils;

import com.baidu.mobads.sdk.api.NativeResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 广告数据格式化工具类，用于处理广告信息的格式化显示
 */
public class AdFormatUtils {
    
    /**
     * The longer units are fixed approximations built from this constant: a month is counted as 30
     * days and a year as 365 days, with no leap days.
     */
    private static final long SECONDS_PER_MINUTE = 60;
    private static final long SECONDS_PER_HOUR = 60 * SECONDS_PER_MINUTE;
    private static final long SECONDS_PER_DAY = 24 * SECONDS_PER_HOUR;
    private static final long SECONDS_PER_MONTH = 30 * SECONDS_PER_DAY;
    private static final long SECONDS_PER_YEAR = 365 * SECONDS_PER_DAY;

    /**
     * 将时间字符串格式化为相对时间描述
     *
     * @param timeString 时间字符串
     * @return 格式化后的相对时间描述，如果解析失败则返回原始字符串
     */
    public static String formatTimeAgo(String timeString) {
        // Any exception, including a parse failure, falls through to the catch and returns the
        // input unchanged.
        try {
            // 创建SimpleDateFormat实例用于解析日期字符串
            SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}), Locale.US);
            // 解析日期字符串
            Date dateTime = sdf.parse(timeString);
            // Guard so a null parse result returns the input instead of reaching getTime.
            if (dateTime == null) {
                return timeString;
            }

            // 获取当前时间和目标时间的时间戳（毫秒）
            long currentTimeMillis = System.currentTimeMillis();
            long dateTimeMillis = dateTime.getTime();
            // A timestamp in the future is shown as given, so the unit arithmetic below only ever
            // sees a non-negative interval.
            if (currentTimeMillis < dateTimeMillis) {
                return timeString;
            }

            // 计算时间间隔（秒）
            long timeInSeconds = (currentTimeMillis - dateTimeMillis) / 1000;
            
            // The thresholds are checked in ascending order, and the first one that fits picks the
            // unit; the division truncates. For example, 7,200 s gives 2 hours. 40 days (3,456,000
            // s) is at least one 30-day month (2,592,000 s), so it gives 1 month. 360 days is
            // still under 365 days, so it gives 12 months.
            if (timeInSeconds < SECONDS_PER_MINUTE) {
                return StringDecoder.decode(new byte[]{},
                        new byte[]{});
            } else if (timeInSeconds < SECONDS_PER_HOUR) {
                // 以分钟为单位显示
                return (int) (timeInSeconds / SECONDS_PER_MINUTE) + StringDecoder.decode(new byte[]{},
                        new byte[]{});
            } else if (timeInSeconds < SECONDS_PER_DAY) {
                // 以小时为单位显示
                return (int) (timeInSeconds / SECONDS_PER_HOUR) + StringDecoder.decode(new byte[]{},
                        new byte[]{});
            } else if (timeInSeconds < SECONDS_PER_MONTH) {
                // 以天为单位显示
                return (int) (timeInSeconds / SECONDS_PER_DAY) + StringDecoder.decode(new byte[]{},
                        new byte[]{});
            } else if (timeInSeconds < SECONDS_PER_YEAR) {
                // 以月为单位显示
                return (int) (timeInSeconds / SECONDS_PER_MONTH) + StringDecoder.decode(new byte[]{},
                        new byte[]{});
            } else {
                // 以年为单位显示
                return (int) (timeInSeconds / SECONDS_PER_YEAR) + StringDecoder.decode(new byte[]{},
                        new byte[]{});
            }
        } catch (Throwable throwable) {
            // Returning the raw string keeps callers working when the input does not match the
            // expected pattern.
            return timeString;
        }
    }

    /**
     * 检查广告响应是否包含完整的应用信息
     *
     * @param nativeResponse 百度信息流广告响应对象
     * @return true 如果包含所有必要信息，false 如果缺少任何必要信息
     */
    public static boolean hasCompleteAppInfo(NativeResponse nativeResponse) {
        // 检查广告类型是否为2且必要字段是否非空
        return nativeResponse.getAdActionType() == 2 &&
                !TextUtils.isEmpty(nativeResponse.getAppVersion())  // 应用版本
                && !TextUtils.isEmpty(nativeResponse.getPublisher())  // 发布者
                && !TextUtils.isEmpty(nativeResponse.getAppPermissionLink())  // 权限链接
                && !TextUtils.isEmpty(nativeResponse.getAppPrivacyLink());  // 隐私链接
    }

    /**
     * 格式化数字显示，按照万为单位进行格式化
     *
     * @param count 需要格式化的数字
     * @return 格式化后的字符串
     */
    public static String formatCount(int count) {
        // 创建StringBuilder并添加前缀
        StringBuilder sb = new StringBuilder(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        
        // Negative counts print 0, and counts below 10,000 print as they are. Larger counts print
        // the ten-thousands, then an optional single digit for thousands. For example, 12,345
        // gives 1, the separator, 2 and the unit; 20,000 gives 2 and the unit.
        if (count < 0) {
            // 负数情况，直接添加0
            sb.append(0);
        } else if (count < 10000) {
            // 小于1万时直接显示数字
            sb.append(count);
        } else {
            // 大于等于1万时按万单位显示
            sb.append(count / 10000);
            
            // 计算并添加千位的显示
            int remainder = count % 10000;
            // The separator is added for any non-zero remainder, even one below 1,000. So 10,500
            // gives 1, the separator, 0 and the unit.
            if (remainder > 0) {
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                sb.append(remainder / 1000);
            }
            
            // 添加单位
            sb.append(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        }
        
        // The builder starts from the decoded prefix, so every branch returns that prefix followed
        // by the number text.
        return sb.toString();
    }
}

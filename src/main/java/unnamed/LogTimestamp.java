package unnamed;

import com.syvetor.basis.utils.date.DateStyle;

import java.util.Calendar;
import java.util.Date;

/** Times as the logs and the daily limits read them. */
public class LogTimestamp {

    public static String format(long millis) {
        return DateUtils2.formatDateByStyle(new Date(millis), DateStyle.YYYY_MM_DD_HH_MM_SS);
    }

    public static String getNow() {
        return format(System.currentTimeMillis());
    }

    public static String getTimestamp() {
        return getNow();
    }

    /** Calendar days from the first time to the second. */
    public static long daysBetween(long from, long to) {
        return (startOfDay(to) - startOfDay(from)) / 86400000L;
    }

    /** A value saved at the given time is stale once its day has passed. */
    public static boolean isExpired(long savedAt, long now) {
        return daysBetween(savedAt, now) != 0;
    }

    private static long startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}

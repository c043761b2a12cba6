/*
 * Formats a millisecond span, such as the gap between two dates, as days, hours, minutes and
 * seconds joined with decoded unit labels.
 */
package unnamed;

import java.util.Date;

public class TimeUtils2 {

    private TimeUtils2() {
    }

    public static String formatTimeBetween(Date start, Date end) {
        long diffInMillis = end.getTime() - start.getTime();
        return formatDuration(diffInMillis);
    }

    public static String formatDuration(long durationMillis) {
        // Each unit is the remainder of the next larger unit divided down: 90061000 ms gives 1
        // day, 1 hour, 1 minute and 1 second. Leftover milliseconds are dropped, and a negative
        // span gives negative parts.
        long days = durationMillis / (1000 * 60 * 60 * 24);
        long hours = (durationMillis % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (durationMillis % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (durationMillis % (1000 * 60)) / 1000;

        return days + StringDecoder.decode(new byte[]{}, new byte[]{}) + hours + StringDecoder.decode(new byte[]{}, new byte[]{}) +
                minutes + StringDecoder.decode(new byte[]{}, new byte[]{}) + seconds  + StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}

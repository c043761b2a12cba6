/*
 * Parses, formats, shifts and compares dates, mostly through the DateStyle patterns. Methods that
 * take a string first call detectStyle, which tries every parse-capable style in strict mode,
 * keeps those that consume the whole string and lets pickClosestDate choose among them. The string
 * is then parsed with that style and, for the add methods, formatted back in it. All parsing and
 * formatting go through getCachedFormat, which gives each thread one reused SimpleDateFormat whose
 * pattern is reset per call. Failures are caught and printed, and most methods then return null, 0
 * or -1 rather than throwing.
 */
package unnamed;

import android.annotation.SuppressLint;

import com.syvetor.basis.utils.date.DateStyle;
import com.ibalife.ibaboss.utils.date.Week;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DateUtils2 {

  private static final String KEY;
  /**
   * Holds one formatter per thread, because a SimpleDateFormat keeps mutable state while parsing
   * or formatting and cannot be shared between threads.
   */
  private static final ThreadLocal<SimpleDateFormat> formatCache = new ThreadLocal<>();
  /**
   * Serializes only the creation of formatters; reading the ThreadLocal needs no lock because each
   * thread sees only its own value.
   */
  private static final Object cacheLock = new Object();

  static {
    KEY = StringDecoder.decode(new byte[]{},
        new byte[]{});
  }

  public static String addHoursToString(String str, int hours) {
    return addFieldToString(str, Calendar.HOUR_OF_DAY, hours);
  }

  // Picks, among the parsed candidates, one of the pair whose values lie closest together
  private static Date pickClosestDate(List<Long> millisList) {
    // Zero doubles as the marker for nothing picked, so a candidate lying exactly at the epoch
    // also ends as null.
    long selectedMillis = 0;
    Map<Long, long[]> closeMap = new HashMap<>();
    List<Long> diffList = new ArrayList<>();
    if (millisList != null && millisList.size() > 0) {
      if (millisList.size() <= 1) {
        // A single candidate is returned as is, e.g. [5000] gives Date(5000).
        selectedMillis = millisList.get(0);
      } else {
        // Every unordered pair is compared once, so n candidates give n(n-1)/2 differences; pairs
        // with the same difference share one map key and the later pair replaces the earlier.
        for (int i = 0; i < millisList.size(); i++) {
          for (int j = (i + 1); j < millisList.size(); j++) {
            long diff = Math.abs(millisList.get(i) - millisList.get(j));
            diffList.add(diff);
            closeMap.put(diff, new long[]{millisList.get(i), millisList.get(j)});
          }
        }

        long minDiff = -1;
        if (!diffList.isEmpty()) {
          minDiff = diffList.get(0);
          for (int k = 1; k < diffList.size(); k++) {
            if (minDiff > diffList.get(k)) {
              minDiff = diffList.get(k);
            }
          }
        }

        if (minDiff != -1) {
          long[] closeArray = closeMap.get(minDiff);
          selectedMillis = closeArray[0];
          long closeMillis = closeArray[1];
          if (diffList.size() > 1) {
            // Of the closest pair the value with the larger magnitude wins, ties going to the
            // second: for 100, 105 and 300 the differences are 5, 200 and 195, the pair is {100,
            // 105} and 105 is chosen.
            if (Math.abs(selectedMillis) <= Math.abs(closeMillis)) {
              selectedMillis = closeMillis;
            }
          } else {
            selectedMillis = 0;
          }
        } else {
          selectedMillis = 0;
        }
      }
    }

    if (selectedMillis != 0) {
      return new Date(selectedMillis);
    }

    return null;
  }

  public static String convertToStyle(String str, String oldPattern, DateStyle style) {
    if (style != null) {
      return convertFormat(str, oldPattern, style.getValue());
    } else {
      return null;
    }
  }

  public static long[] splitDuration(long millis) {
    // Splits into whole days, hours of the day, minutes of the hour and seconds of the minute,
    // each truncated: 90061000 ms gives {1, 1, 1, 1}, and a negative input gives non-positive
    // parts.
    return new long[]{(millis / 86400000L),
        (millis % 86400000L) / 3600000L,
        ((millis % 3600000L) / 60000L),
        ((millis % 60000L) / 1000L)};

  }

  public static int getYear(Date date) {
    return getField(date, Calendar.YEAR);
  }

  public static int getDayOfMonth(Date date) {
    return getField(date, Calendar.DAY_OF_MONTH);
  }

  public static int getYearOfString(String str) {
    return getYear(parseAuto(str));
  }

  public static Date addMonths(Date date, int months) {
    return addToDate(date, Calendar.MONTH, months);
  }

  public static String formatAsDate(String str) {
    return formatAs(str, DateStyle.YYYY_MM_DD);
  }

  public static String toTimeString(Date date) {
    return formatDateByStyle(date, DateStyle.HH_MM_SS);
  }

  public static Date addYears(Date date, int years) {
    return addToDate(date, Calendar.YEAR, years);
  }

  private static Date addToDate(Date date, int field, int amount) {
    // A null date gives null. Calendar.add carries into larger fields and clamps the day, so
    // adding one month to 31 January lands on the last day of February.
    Date result = null;
    if (date != null) {
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      calendar.add(field, amount);
      result = calendar.getTime();
    }

    return result;
  }

  public static Week getWeek(Date date) {
    Week week = null;

    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one maps it onto cases
    // 0 to 6; the date must not be null because Calendar.setTime reads it directly.
    int index = calendar.get(Calendar.DAY_OF_WEEK);
    switch (index - 1) {

      case 0:
        week = Week.SUNDAY;
        break;
      case 1:
        week = Week.MONDAY;
        break;
      case 2:
        week = Week.TUESDAY;
        break;
      case 3:
        week = Week.WEDNESDAY;
        break;
      case 4:
        week = Week.THURSDAY;
        break;
      case 5:
        week = Week.FRIDAY;
        break;
      case 6:
        week = Week.SATURDAY;
        break;
    }
    return week;
  }

  public static int daysBetweenStrings(String str1, String str2) {
    return daysBetweenDates(parseAuto(str1), parseAuto(str2));
  }

  public static long millisToDays(long millis) {
    return millis / (24L * 60 * 60 * 1000);
  }

  private static int getField(Date date, int field) {
    int result = 0;

    Calendar calendar = Calendar.getInstance();
    if (date != null) {
      calendar.setTime(date);
      result = calendar.get(field);
    }

    return result;
  }

  public static String convertFormat(String str, String oldPattern, String newPattern) {
    // Parse and format share this thread's formatter, but the parse finishes before formatDate
    // re-points it, so the two patterns do not interfere; a null at either step gives null.
    return formatDate(parseDate(str, oldPattern), newPattern);
  }

  public static int getMonth(Date date) {
    // Calendar months are zero-based, so January comes back from getField as 0 and leaves here as
    // 1.
    return getField(date, Calendar.MONTH) + 1;
  }

  public static int getSecond(Date date) {
    return getField(date, Calendar.SECOND);
  }

  public static Date parseDate(String str, String pattern) {
    Date result = null;
    if (str != null) {
      try {
        // The formatter is strict, so out-of-range values such as month 13 fail; the exception is
        // printed and the result stays null.
        result = getCachedFormat(pattern).parse(str);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return result;
  }

  public static int getSecondOfString(String str) {
    return getSecond(parseAuto(str));
  }

  public static int getHourOfDay(Date date) {
    return getField(date, Calendar.HOUR_OF_DAY);
  }

  public static String formatTime(String str) {
    return formatAs(str, DateStyle.HH_MM_SS);
  }

  public static int getMonthOfString(String str) {
    return getMonth(parseAuto(str));
  }

  public static int daysBetweenDates(Date date1, Date date2) {
    int result = -1;

    // Round-tripping each date through the date-only style drops the time of day, so 23:00 on 10
    // January and 01:00 on 11 January count as 1 day apart. The absolute value makes argument
    // order irrelevant, and -1 means either side was null or failed to parse.
    Date d1 = parseWithStyle(toDateString(date1), DateStyle.YYYY_MM_DD);
    Date d2 = parseWithStyle(toDateString(date2), DateStyle.YYYY_MM_DD);

    if (d1 != null && d2 != null) {
      result = (int) (Math.abs(d2.getTime() - d1.getTime()) / 86400000L);
    }

    return result;
  }

  public static String toDateString(Date date) {
    return formatDateByStyle(date, DateStyle.YYYY_MM_DD);
  }

  public static long normalizeMillis(long millis) {
    long finalMillis;
    try {
      SimpleDateFormat sdfYMD = getCachedFormat(StringDecoder.decode(new byte[]{},
          new byte[]{}));
      // Formatting and re-parsing with the same pattern drops any field that pattern does not
      // print; if either step fails the input comes back unchanged.
      finalMillis = sdfYMD.parse(sdfYMD.format(new Date(millis))).getTime();
    } catch (Exception e) {
      e.printStackTrace();
      finalMillis = millis;
    }
    return finalMillis;
  }

  public static String addYearsToString(String str, int years) {
    return addFieldToString(str, Calendar.YEAR, years);
  }

  public static Date addSeconds(Date date, int seconds) {
    return addToDate(date, Calendar.SECOND, seconds);
  }

  public static int getDayOfMonthOfString(String str) {
    return getDayOfMonth(parseAuto(str));
  }

  public static String formatStringByStyle(String str, DateStyle style) {
    return formatAs(str, style);
  }

  public static int getMinuteOfString(String str) {
    return getMinute(parseAuto(str));
  }

  public static Date addHours(Date date, int hours) {
    return addToDate(date, Calendar.HOUR_OF_DAY, hours);
  }

  public static String formatDate(Date date, String pattern) {
    String result = null;
    if (date != null) {
      try {
        result = getCachedFormat(pattern).format(date);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return result;
  }

  public static Week getWeekOf(String str) {
    Week week = null;

    DateStyle style = detectStyle(str);
    if (style != null) {
      week = getWeek(parseWithStyle(str, style));
    }

    return week;
  }

  public static String formatAs(String str, DateStyle style) {
    return convertStyle(str, detectStyle(str), style);
  }

  public static Date addDays(Date date, int days) {
    return addToDate(date, Calendar.DATE, days);
  }

  public static Date parseWithStyle(String str, DateStyle style) {
    if (style != null) {
      return parseDate(str, style.getValue());
    } else {
      return null;
    }
  }

  // One non-lenient formatter per thread, re-pointed to the requested pattern on each call
  @SuppressLint("SimpleDateFormat")
  private static SimpleDateFormat getCachedFormat(String pattern) throws RuntimeException {
    ThreadLocal<SimpleDateFormat> dfThread = formatCache;
    SimpleDateFormat simpleDateFormat = dfThread.get();
    // The first call on a thread creates the formatter and sets it non-lenient; that setting stays
    // for every later pattern applied to it.
    if (simpleDateFormat == null) {
      synchronized (cacheLock) {
        simpleDateFormat = new SimpleDateFormat(pattern);
        simpleDateFormat.setLenient(false);
        dfThread.set(simpleDateFormat);
      }
    }

    // The pattern is applied on every call, so a formatter returned earlier on this thread
    // switches pattern as soon as this runs again; callers must finish with one result before
    // asking for another.
    simpleDateFormat.applyPattern(pattern);
    return simpleDateFormat;
  }

  public static DateStyle detectStyle(String str) {
    DateStyle result = null;

    Map<Long, DateStyle> styleMap = new HashMap<>();
    List<Long> millisList = new ArrayList<>();

    for (DateStyle style : DateStyle.values()) {
      // Show-only styles are skipped, so they can be produced by formatting but are never
      // detected.
      if (!style.isShowOnly()) {
        Date date = null;
        if (str != null) {
          try {
            ParsePosition position = new ParsePosition(0);
            date = getCachedFormat(style.getValue()).parse(str, position);
            // Parsing with a ParsePosition returns null instead of throwing, and checking the end
            // index rejects strings with trailing text that a shorter pattern would otherwise
            // accept.
            if (position.getIndex() != str.length()) {
              date = null;
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        if (date != null) {
          millisList.add(date.getTime());
          // Styles that parse to the same instant share one key, so the style later in
          // DateStyle.values() order is the one reported.
          styleMap.put(date.getTime(), style);
        }
      }
    }

    Date closeDate = pickClosestDate(millisList);
    if (closeDate != null) {
      result = styleMap.get(closeDate.getTime());
    }

    return result;
  }

  public static String addSecondsToString(String str, int seconds) {
    return addFieldToString(str, Calendar.SECOND, seconds);
  }

  public static String addDaysToString(String str, int days) {
    return addFieldToString(str, Calendar.DATE, days);
  }

  public static String addMonthsToString(String str, int months) {
    return addFieldToString(str, Calendar.MONTH, months);
  }

  public static String convertToPattern(String str, String newPattern) {
    return convertFromStyle(str, detectStyle(str), newPattern);
  }

  private static String addFieldToString(String str, int field, int amount) {
    String result = null;
    DateStyle style = detectStyle(str);
    if (style != null) {
      Date date = parseWithStyle(str, style);
      // Formatting back in the detected style keeps the input's layout in the output; an
      // unrecognized string gives null.
      result = formatDateByStyle(addToDate(date, field, amount), style);
    }

    return result;
  }

  public static Date parseAuto(String str) {
    return parseWithStyle(str, detectStyle(str));
  }

  public static int daysBetweenMillis(long millis1, long millis2) {
    // Signed and truncated toward zero: 1.9 days gives 1, and millis1 earlier than millis2 gives a
    // negative count.
    return (int) ((millis1 - millis2) / 86400000L);
  }

  public static boolean isDateString(String str) {
    // True only when some style parses the entire string and detectStyle settles on one of them.
    return str != null && detectStyle(str) != null;
  }

  public static String convertFromStyle(String str, DateStyle oldStyle, String newPattern) {
    if (oldStyle != null) {
      return convertFormat(str, oldStyle.getValue(), newPattern);
    } else {
      return null;
    }
  }

  public static String formatDateByStyle(Date date, DateStyle style) {
    if (style != null) {
      return formatDate(date, style.getValue());
    } else {
      return null;
    }
  }

  public static int getMinute(Date date) {
    return getField(date, Calendar.MINUTE);
  }

  public static String addMinutesToString(String str, int minutes) {
    return addFieldToString(str, Calendar.MINUTE, minutes);
  }

  public static int getHourOfString(String str) {
    return getHourOfDay(parseAuto(str));
  }

  public static String convertStyle(String str, DateStyle oldStyle, DateStyle newStyle) {
    if (oldStyle != null && newStyle != null) {
      return convertFormat(str, oldStyle.getValue(), newStyle.getValue());
    } else {
      return null;
    }
  }

  public static Date addMinutes(Date date, int minutes) {
    return addToDate(date, Calendar.MINUTE, minutes);
  }
}

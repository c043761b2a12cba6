/*
 * Checks a date helper against fixed strings. It recognises which of three layouts a string uses,
 * rejects a slash-separated date, and adds days or minutes while keeping the input's layout. It
 * also counts calendar days between two moments in either order and names the weekday of a date or
 * date-time.
 */
package unnamed

import com.ibalife.ibaboss.utils.date.Week
import com.syvetor.basis.utils.date.DateStyle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Date rules behind daily counts, records and log stamps. */
class DateUtils2Test {

    @Test
    fun detectsTheFormatOfADateString() {
        assertEquals(DateStyle.YYYY_MM_DD, DateUtils2.detectStyle("2026-12-15"))
        assertEquals(DateStyle.YYYY_MM_DD_HH_MM_SS, DateUtils2.detectStyle("2026-12-15 08:30:00"))
        assertEquals(DateStyle.HH_MM_SS, DateUtils2.detectStyle("08:30:00"))
        assertFalse(DateUtils2.isDateString("15/12/2026"))
        // A string that does not parse gives null rather than an exception.
        assertNull(DateUtils2.addDaysToString("not a date", 1))
    }

    @Test
    fun addsInTheStringsOwnFormatAcrossMonthAndYearEnds() {
        assertEquals("2027-01-01", DateUtils2.addDaysToString("2026-12-31", 1))
        // One minute past 23:59:10 on 28 February 2026 rolls over to 1 March, since 2026 has no 29
        // February; the seconds stay at 10.
        assertEquals("2026-03-01 00:00:10", DateUtils2.addMinutesToString("2026-02-28 23:59:10", 1))
    }

    @Test
    fun countsCalendarDaysWhateverTheTimeOfDay() {
        val late = DateUtils2.parseAuto("2026-12-14 23:59:59")
        val early = DateUtils2.parseAuto("2026-12-15 00:00:01")
        // The moments are two seconds apart but on different days, so the count is 1, and swapping
        // the arguments still gives 1, not -1.
        assertEquals(1, DateUtils2.daysBetweenDates(late, early))
        assertEquals(1, DateUtils2.daysBetweenDates(early, late))
        // A plain date and a date-time on the same day give 0, so strings in different layouts are
        // compared by calendar day.
        assertEquals(0, DateUtils2.daysBetweenStrings("2026-12-15", "2026-12-15 18:00:00"))
    }

    @Test
    fun readsTheDayOfTheWeek() {
        assertEquals(Week.TUESDAY, DateUtils2.getWeekOf("2026-12-15"))
        assertEquals(Week.SUNDAY, DateUtils2.getWeekOf("2026-12-20"))
        // A date-time string is accepted too, and its time of day does not change the weekday.
        assertTrue(DateUtils2.getWeekOf("2026-12-19 10:00:00") == Week.SATURDAY)
    }
}

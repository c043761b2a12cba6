/*
 * Checks a decimal helper on amounts given as strings and doubles. It covers sums, differences and
 * quotients rounded half up to a given scale, and comparison by value regardless of trailing
 * zeros. It also covers refusal of a negative scale and the shortened form of counts from ten
 * thousand up.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** The money arithmetic behind balances, rewards and withdraw thresholds. */
class NumberUtilsTest {

    @Test
    fun amountsAddSubtractAndDivideExactlyWithHalfUpRounding() {
        // At scale 2, 0.1 + 0.2 gives exactly 0.30, where plain double addition gives
        // 0.30000000000000004.
        assertEquals("0.30", NumberUtils.addString("0.1", "0.2", 2))
        // 1.00 - 0.555 is 0.445, which half-up rounding takes to 0.45.
        assertEquals("0.45", NumberUtils.subtractString("1.00", "0.555", 2))
        assertEquals("0.33", NumberUtils.divideString("1", "3", 2))
        // 2/3 is 0.666…, which rounds up to 0.67, while 1/3 rounds down to 0.33.
        assertEquals("0.67", NumberUtils.divideString("2", "3", 2))
        assertEquals(0.3, NumberUtils.addDouble(0.1, 0.2), 0.0)
        assertEquals(2.35, NumberUtils.roundDouble(2.345, 2), 0.0)
        assertEquals("1.5", NumberUtils.setScaleString("1.45", 1))
    }

    @Test
    fun comparesAmountsByValue() {
        assertTrue(NumberUtils.isGreaterThan("10.5", "10.49"))
        // 10.50 and 10.5 are equal in value, so neither is greater.
        assertFalse(NumberUtils.isGreaterThan("10.50", "10.5"))
    }

    @Test
    fun negativeScaleIsRefused() {
        assertThrows(IllegalAccessException::class.java) { NumberUtils.addString("1", "2", -1) }
        assertThrows(IllegalAccessException::class.java) { NumberUtils.subtractString("1", "2", -1) }
        assertThrows(IllegalArgumentException::class.java) { NumberUtils.roundDouble(1.0, -1) }
        assertThrows(IllegalArgumentException::class.java) { NumberUtils.divideString("1", "2", -1) }
    }

    @Test
    fun largeCountsShowInTenThousandsFromTenThousandUp() {
        assertEquals("9999", NumberUtils.formatLargeNumber(9999))
        assertTrue(NumberUtils.formatLargeNumber(12345).startsWith("1.2"))
        // 12345 shows as 1.2… and 15500 as 1.6…, so 1.55 ten-thousands is rounded half up to one
        // decimal.
        assertTrue(NumberUtils.formatLargeNumber(15500).startsWith("1.6"))
    }
}

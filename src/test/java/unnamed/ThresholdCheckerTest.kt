/*
 * Checks the price threshold against three finish-count ranges, two of them covering 4 to 10 with
 * different prices. Each case first saves reward-video stats as JSON in the cache store.
 */
package unnamed

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Whether an ad's price reaches the threshold set for the user's count of finished reward videos. */
@RunWith(RobolectricTestRunner::class)
class ThresholdCheckerTest {

    private fun range(start: Long, end: Long, ecpm: String) =
        VideoPlayStats().apply { startVideoTimes = start; endVideoTimes = end; this.ecpm = ecpm }

    /**
     * The two 4-to-10 ranges overlap, so the price of 1 in the later one is never reached by these
     * checks.
     */
    private val ranges = listOf(range(0, 3, "50"), range(4, 10, "30"), range(4, 10, "1"))


    @Test
    fun priceIsMeasuredAgainstTheFirstRangeHoldingTheFinishCount() {
        CacheStore.saveInfo("""{"rewardVideoFinishCount":5}""")
        // A finish count of 5 falls in the first 4-to-10 range: 30 meets its price, while 29.99
        // falls short.
        assertTrue(ThresholdChecker.isOverThreshold(ranges, null, "30"))
        assertFalse(ThresholdChecker.isOverThreshold(ranges, null, "29.99"))
        CacheStore.saveInfo("""{"rewardVideoFinishCount":11}""")
        // A count of 11 lies past every range, and with no recent stats even 1000 fails.
        assertFalse(ThresholdChecker.isOverThreshold(ranges, null, "1000"))
    }

    @Test
    fun withoutCachedStatsOrWithABadPriceNothingPasses() {
        assertFalse(ThresholdChecker.isOverThreshold(ranges, null, "1000"))
        CacheStore.saveInfo("""{"rewardVideoFinishCount":1}""")
        assertFalse(ThresholdChecker.isOverThreshold(ranges, null, "not a price"))
        // past the ranges, against the recent prices: an empty one passes nothing
        CacheStore.saveInfo("""{"rewardVideoFinishCount":11,"lastRewardVideoEcpms":""}""")
        assertFalse(ThresholdChecker.isOverThreshold(ranges, RecentStat().apply { recentTimes = 1 }, "1000"))
    }
}

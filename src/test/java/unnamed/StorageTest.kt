package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What the app keeps on the device: the ad stats cache. */
@RunWith(RobolectricTestRunner::class)
class StorageTest {

    @Test
    fun adStatsCacheKeepsTheServersJsonAndParsesIt() {
        CacheStore.saveInfo("""{"splashShowCount":3,"firstRewardVideoEcpm":"12.5","dataTime":1765785600000}""")
        val stats = CacheStore.loadInfo()!!
        assertEquals(3L, stats.splashShowCount)
        assertEquals("12.5", stats.firstRewardVideoEcpm)
        assertEquals(1765785600000L, stats.dataTime)

        CacheStore.saveInfo("not json")
        assertNull(CacheStore.loadInfo())

        MmkvManager.getInstance().clearAll()
        assertEquals("", CacheStore.loadRaw())
    }
}

package unnamed

import android.text.format.DateUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What the app keeps on the device: the ad stats cache, the day's usage count. */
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

    /** The usage count is the day's: on a new day it is 0 until the day's first use. */
    @Test
    fun theUsageCountStartsAgainOnANewDay() {
        AppDataStore.incrementUsageState()
        val stored = AppDataStore::class.java.getDeclaredMethod("getUsageState").apply { isAccessible = true }.invoke(AppDataStore) as UsageState
        stored.lastTime -= DateUtils.DAY_IN_MILLIS // the use was yesterday
        AppDataStore::class.java.getDeclaredMethod("saveUsageState", UsageState::class.java).apply { isAccessible = true }.invoke(AppDataStore, stored)
        assertEquals(0, AppDataStore.getUsageCount())
    }
}

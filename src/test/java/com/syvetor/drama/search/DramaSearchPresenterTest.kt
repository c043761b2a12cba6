package com.syvetor.drama.search

import android.os.Looper
import android.os.SystemClock
import com.syvetor.drama.datacenter.DataCenter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AccountManager
import unnamed.DebugConfig
import unnamed.DeviceInfoCollector
import unnamed.DramaItem
import unnamed.DramaSearchView
import unnamed.HashUtil
import unnamed.MmkvManager
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** Search finds the content SDK's dramas by a part of their title; an empty word is answered with nothing at once. */
@RunWith(RobolectricTestRunner::class)
class DramaSearchPresenterTest {

    private val results = LinkedBlockingQueue<List<String>>()
    private val view = object : DramaSearchView {
        override fun searchDramaResultCallback(list: List<DramaItem>) {
            results.add(list.map { it.gzdpDrama.title })
        }
        override fun searchDramaTipCallback(list: List<DramaItem>) {}
        override fun searchRecordListCallback(list: List<String>) {}
        override fun allSeeDramaListCallback(list: List<DramaItem>) {}
        override fun guestYouLikeDramaListCallback(list: List<DramaItem>) {}
    }

    /**
     * The device login and the user's state as an earlier start left them: their requests are never sent here
     * (README, "Hidden strings"), so the stored login is read back and the state is marked as just synced.
     */
    @Before
    fun signedInAndSynced() {
        val token = DeviceInfoCollector.getChannelId(DebugConfig.isDebug())
        MmkvManager.getStorage().getMmkv("").encode(HashUtil.digestHex(token), "{}")
        AccountManager.getInstance().getLoginInfo()
        DataCenter.getInstance().lastFetchTime = SystemClock.elapsedRealtime()
    }

    @After
    fun forgetLoginAndSync() {
        AccountManager.reset()
        DataCenter.getInstance().lastFetchTime = -1L
    }

    private fun search(word: String): List<String>? {
        DramaSearchPresenter(view).searchDrama(word, "")
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            results.poll(10, TimeUnit.MILLISECONDS)?.let { return it }
        }
        return null
    }

    @Test
    fun findsDramasByAPartOfTheirTitleAndNoneForAWordNoTitleHolds() {
        assertEquals(listOf("Second Spring"), search("Spring"))
        assertEquals(listOf("The Lantern Street Inn", "The Quiet Heir"), search("The "))
        assertEquals(emptyList<String>(), search("Volcano"))
    }

    @Test
    fun anEmptyWordIsAnsweredWithNoDramas() {
        DramaSearchPresenter(view).searchDrama("", "")
        assertEquals(emptyList<String>(), results.poll())
    }
}

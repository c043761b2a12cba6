package com.syvetor.drama.a

import android.app.Activity
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AdListener
import unnamed.StatusMessage
import java.time.Duration

/**
 * The ad glue over the ad SDK stand-in, which serves no ad: so no position has a price and no ecpm comparison
 * can be won; what the glue does with that is tested here.
 */
@RunWith(RobolectricTestRunner::class)
class ACompareLoadCenterTest {

    /** Runs the main looper, letting the background hops run, until [done] holds or 30 seconds of looper time pass. */
    private fun settle(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun theComparisonAnswersOnceEveryPositionHasAnsweredAndWithNoWinnerShowingFails() {
        val told = mutableListOf<String>()
        val request = ACompareLoadCenter.LoadRequest().apply {
            activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            results = linkedMapOf(
                "position-a" to ACompareLoadCenter.LoadRequest.Item().apply { type = ACompareLoadCenter.LoadRequest.Item.TYPE_DIRECT },
                "position-b" to ACompareLoadCenter.LoadRequest.Item().apply { weight = 2.0 }
            )
            listener = object : AdListener() {
                override fun onAdLoaded() { told += "success" }
                override fun onAdFailed(message: String?) { told += "not found" }
                override fun onAdError(status: StatusMessage?) { told += "error ${status?.status}" }
            }
        }
        ACompareLoadCenter.instance.startLoading(request)
        settle { told.isNotEmpty() }
        ACompareLoadCenter.instance.showCompare(request)
        settle { told.size > 1 }
        assertEquals(listOf("not found", "error -1"), told)
    }

    @Test
    fun aHighEcpmAdThatFailsToLoadIsAskedForAgainAfterAMinute() {
        val loaded = mutableListOf<AHighEcpmDramaA>()
        val drama = AHighEcpmDramaA("position-h") { loaded += it }
        drama.load()
        settle { drama.getAdData()?.requestId != null }
        val first = drama.getAdData()!!.requestId
        assertNotNull(first)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50))
        assertEquals(first, drama.getAdData()!!.requestId)
        settle { drama.getAdData()!!.requestId != first }
        assertNotEquals(first, drama.getAdData()!!.requestId)
        assertEquals(emptyList<AHighEcpmDramaA>(), loaded)
    }
}

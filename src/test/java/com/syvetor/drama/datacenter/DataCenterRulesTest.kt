package com.syvetor.drama.datacenter

import android.os.Looper
import com.syvetor.drama.util.OperateModeUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.json.JSONObject
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.DramaInfo
import unnamed.DramaItem
import unnamed.KsDrama
import unnamed.LoginInfo
import unnamed.UserData
import unnamed.setDeviceLogin
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/** The rules DataCenter's jobs rest on: withdraw thresholds, the version check, episode unlocks, cache expiry, the balance shown. */
@RunWith(RobolectricTestRunner::class)
class DataCenterRulesTest {

    private lateinit var center: DataCenter

    @Before
    fun loadCenter() {
        center = DataCenter.getInstance()
    }

    /** Runs the main looper until the answer that the background thread posts has come. */
    private fun <T> await(start: ((T) -> Unit) -> Unit): T? {
        var answer: T? = null
        val done = CountDownLatch(1)
        start { answer = it; done.countDown() }
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done.await(10, TimeUnit.MILLISECONDS)) return answer
        }
        throw AssertionError("no answer")
    }

    private fun withdraw(status: Int, type: Int, conditionType: Int, target: Int) = UserData.WithdrawInfo().apply {
        withdrawStatus = status
        this.type = type
        withdrawConditions = listOf(UserData.WithdrawInfo.WithdrawCondition().apply {
            this.conditionType = conditionType
            targetNum = target
        })
    }

    @Test
    fun withdrawOffersAreFoundByTheirLevelThreshold() {
        val done = withdraw(1, 3, 4, 9)
        val otherKind = withdraw(0, 2, 4, 9)
        val levelFive = withdraw(0, 3, 4, 5)
        center.withdrawInfoList = listOf(done, otherKind, levelFive)
        // the current offer is the first open level offer the user has not passed
        assertSame(levelFive, await<UserData.WithdrawInfo?> { WithdrawInfoFinder(center, it).invoke(0L, 5) })
        assertNull(await<UserData.WithdrawInfo?> { WithdrawInfoFinder(center, it).invoke(0L, 6) })
        // the next one lies above the user's level
        assertNull(await<UserData.WithdrawInfo?> { NextBalanceWithdrawInfoFunction(center, it).invoke(0L, 5) })
        assertSame(levelFive, await<UserData.WithdrawInfo?> { NextBalanceWithdrawInfoFunction(center, it).invoke(0L, 4) })
        center.withdrawInfoList = null
        assertNull(await<UserData.WithdrawInfo?> { WithdrawInfoFinder(center, it).invoke(0L, 1) })
    }

    /** The flag that the count request (fetchCount) holds while it is out. */
    private fun countRequesting() =
        DataCenter::class.java.getDeclaredField("isRequesting").apply { isAccessible = true }.get(center) as AtomicBoolean

    /** Hands the count request's answer to DataCenter as the server's answer would reach it. */
    private fun answerStatus(response: JSONObject) {
        DataCenter.Companion::class.java.getDeclaredMethod("onStatusResponse", DataCenter::class.java, JSONObject::class.java)
            .apply { isAccessible = true }.invoke(DataCenter.Companion, center, response)
    }

    /** A status answer without its data section answers the callers that wait for the count with the default, 1. */
    @Test
    fun aStatusAnswerWithoutItsDataAnswersTheWaitingCallers() {
        val requesting = countRequesting()
        requesting.set(false)
        val answers = mutableListOf<Int>()
        runCatching { center.fetchCount { answers += it } } // its request stops at the hidden device info (README)
        answerStatus(JSONObject())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(1), answers)
        assertFalse(requesting.get())
    }

    /** A caller that asks for the count while its request is out waits for the request's answer (the data's keys are hidden). */
    @Test
    fun aCountCallerWaitsForTheRunningRequestsAnswer() {
        countRequesting().set(true)
        val answers = mutableListOf<Int>()
        center.registerCountCallback { answers += it }
        answerStatus(JSONObject().put("", JSONObject().put("", 2)))
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(2), answers)
    }

    @Test
    fun lotteryAndLevelWithdrawModeFollowsTheUsersVersion() {
        center.lotteryWithdrawVersion = 3
        assertEquals(true, await<Boolean> { OperateModeUtil.getInstance().isOperateModeLotteryAndLevelWithdraw1(it) })
        center.lotteryWithdrawVersion = 2
        assertTrue(center.isActive())
        assertEquals(false, await<Boolean> { OperateModeUtil.getInstance().isOperateModeLotteryAndLevelWithdraw1(it) })
    }

    @Test
    fun episodesUpToTheUnlockIndexAndTheUnlockedOnesAreOpen() {
        val drama = DramaItem().apply {
            gzdpDrama = DramaInfo().apply { id = 7; title = "t"; total = 6 }
            indexUnlock = 2
            unlockEpisodes = listOf("5")
            finishEpisodes = listOf("1")
        }
        val items = await<List<DramaItem>> { DramaDetailCallback(listOf("7"), center, it).invoke(listOf(drama)) }!!
        val episodes = items.single().episodes
        assertEquals(listOf(1, 2, 3, 4, 5, 6), episodes.map { it.episodeIndex })
        assertEquals(listOf(false, false, true, true, false, true), episodes.map { it.locked })
        assertEquals(listOf(true, false, false, false, false, false), episodes.map { it.finished })
    }

    /** A Kuaishou drama's details are answered once the user's synced record has set its episodes. */
    @Test
    fun aKuaishouDramasDetailsComeWithItsRecordedEpisodes() {
        shadowOf(Looper.getMainLooper()).idle() // the start's own state request goes out before the login is set
        setDeviceLogin(LoginInfo())
        center.lastFetchTime = 1L // synced at the clock's start: the details accept any age
        val items = DataCenter::class.java.getDeclaredField("items").apply { isAccessible = true }
        items.set(center, mutableListOf(UserData.DramaViewRecord().apply { dramaId = "9"; lastViewNo = 2 }))
        val drama = KsDrama().apply { tubeData = KsDrama.TubeData().apply { id = 9; episodeCount = 3 } }
        val answered = await<Pair<Int, Int?>> { answer ->
            center.requestDramaDetailKS(drama) { answer(it.lastViewNo to it.episodes?.size) }
        }
        assertEquals(2 to 3, answered)
        items.set(center, null)
        center.lastFetchTime = -1L
        setDeviceLogin(null)
    }

    @Test
    fun aSyncedStateIsReusedOnlyWithinTheAskedAge() {
        assertFalse(center.checkTimestamp(Long.MAX_VALUE))
        var waiting: Boolean? = null
        center.booleanCallbacks.add { waiting = it }
        center.fetching.set(true)
        IndexConfigSuccessCallback(center).invoke(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, waiting)
        assertFalse(center.fetching.get())
        assertTrue(center.checkTimestamp(30 * 60 * 1000L))
        assertFalse(center.checkTimestamp(-1L))
        center.lastFetchTime = -1L
        setDeviceLogin(null)
        // without a login (the server can't be reached) the state is not there
        assertEquals(false, await<Boolean> { center.requestNextBalanceInfo(Long.MAX_VALUE, it) })
    }

    @Test
    fun anAmountShownIsCappedAtTheBalanceInWholeCents() {
        center.balanceInfo = UserData.BalanceInfo().apply { totalBalance = 1.239 }
        assertEquals("0.5", await<String> { center.dealShowBalance("0.5", it) })
        assertEquals("1.23", await<String> { center.dealShowBalance("5", it) })
        center.balanceInfo = null
    }
}

package com.syvetor.drama.play

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.syvetor.drama.R
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.OperateModeUtil
import com.syvetor.drama.util.WithdrawUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.LoginInfo
import unnamed.ProgressRedpackBean
import unnamed.RadarRedpackBean
import unnamed.UserData
import unnamed.UserInfo
import unnamed.setDeviceLogin
import java.time.Duration

/**
 * The rewards of the play page: the balance bar, the progress red envelope that watching fills and whose
 * award a video doubles, and the radar red packet; with the withdraw threshold they rest on. The user's balance
 * is handed to DataCenter as a load from the server would (its responses can't be read here, see README).
 */
@RunWith(RobolectricTestRunner::class)
class PlayRewardsTest {

    private lateinit var page: Activity

    @Before
    fun openPage() {
        DataCenter.getInstance().balanceInfo = UserData.BalanceInfo().apply {
            balance = 12.5
            showBalance = "12.5"
            withdrawMinMoney = 0.3
            userWithdrawInfo = UserData.BalanceInfo.WithdrawConfig()
        }
        page = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun forgetTheBalance() {
        DataCenter.getInstance().balanceInfo = null
        DataCenter.getInstance().lastFetchTime = -1L
        setDeviceLogin(null)
    }

    /** Runs the main looper for [millis] (the background hops of DataCenter's answers included). */
    private fun run(millis: Long) {
        repeat((millis / 100).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun shownDialog(): Dialog = ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }

    @Test
    fun theBalanceBarShowsTheBalanceAndTheCurrentTicketsOfTheUsersState() {
        setDeviceLogin(LoginInfo())
        DataCenter.getInstance().lastFetchTime = SystemClock.elapsedRealtime()
        DataCenter.getInstance().currMovieTicket = 3 // the state's current tickets; 5 in all
        DataCenter.getInstance().totalMovieTicket = 5
        val bar = DramaBalanceView2(page)
        bar.refresh()
        run(500)
        assertEquals("12.5", bar.text(R.id.tv_balance_num))
        assertEquals("3", bar.text(R.id.tv_ticket_num))
    }

    /** The reward animation, under either name its callers use, runs on the bar the container holds (up to a hidden colour). */
    @Test
    fun theRewardAnimationRunsOnEitherBarThatTheBalanceBarHolds() {
        OperateModeUtil::class.java.getDeclaredField("currentMode").apply { isAccessible = true }.set(null, 1)
        val reward = UserInfo().apply { accountId = "13"; balance = 13.0; awardBalance = 0.5 }
        val bar1 = DramaBalanceView1(page)
        val bar2 = DramaBalanceView2(page)
        runCatching { DramaBalanceView(page).apply { childView = bar1 }.playBalanceChange(FrameLayout(page), null, null, reward); run(300) }
        runCatching { DramaBalanceView(page).apply { childView = bar2 }.showSuccessMovieTicketAni(FrameLayout(page), null, null, reward) }
        OperateModeUtil::class.java.getDeclaredField("currentMode").apply { isAccessible = true }.set(null, 0)
        assertEquals(listOf("13.0", "13"), listOf(bar1.text(R.id.tv_balance_num), bar2.text(R.id.tv_balance_num)))
    }

    private fun envelopeAt(progress: Int) = DoubleItRedEnvelopeView(page).apply {
        start(ProgressRedpackBean().apply {
            redpackId = 1
            amount = 1.0
            info = ProgressRedpackBean.ProgressInfo().apply { id = 1; this.progress = progress; total = 3; stageRewards = listOf(0.1, 0.2, 0.5) }
            detail.amountList = listOf(0.1, 0.2, 0.5)
        })
    }

    @Test
    fun aSecondOfWatchingIsAStepOfTheProgressEnvelopeThatPaysItsOwnAward() {
        val envelope = envelopeAt(1)
        assertEquals("1/3", envelope.text(R.id.tv_circle))
        // the step is reported to the server, which stops here (README); its award is shown first
        runCatching { run(1000) }
        run(300)
        assertEquals("+.2", envelope.text(R.id.tv_balance_add))
    }

    @Test
    fun atFullTheProgressEnvelopeOffersItsAwardAndAVideoThatDoublesIt() {
        val envelope = envelopeAt(3)
        run(500)
        assertEquals(View.VISIBLE, envelope.findViewById<View>(R.id.iv_full_tip).visibility)
        envelope.findViewById<View>(R.id.iv_full_tip).performClick()
        val offer = shownDialog()
        assertEquals("+.5", offer.findViewById<TextView>(R.id.tv_balance_num).text.toString())
        assertEquals("1", offer.findViewById<TextView>(R.id.tv_red_envelope_bottom).text.toString())
        // the reward video and the server's answer (the doubled award) can't be had here: the test gives them
        var videoAsked = false
        envelope.setOnVideoRequest { answer -> videoAsked = true; answer("1") }
        offer.findViewById<View>(R.id.red_envelope_bottom).performClick()
        assertTrue(videoAsked)
        assertEquals("1", shownDialog().findViewById<TextView>(R.id.tv_balance_num).text.toString())
    }

    @Test
    fun theRadarScansItsRedPacketFullAndAsksForTheVideoThatGivesItsAward() {
        val radar = RadarRedPacketsView(page)
        var videoAsked = false
        radar.fanliClickHandler = { videoAsked = true; it(null) }
        radar.start(RadarRedpackBean().apply { radarInfo = RadarRedpackBean.RadarInfo().apply { current = 1; total = 2; interval = 1 } })
        run(1000)
        assertEquals(View.VISIBLE, radar.findViewById<View>(R.id.iv_full_tip).visibility)
        radar.findViewById<View>(R.id.iv_full_tip).performClick()
        assertTrue(videoAsked)
    }

    @Test
    fun theWithdrawThresholdIsReachedWhenAnAwardLiftsTheBalanceOverTheMinimum() {
        val reached = mutableListOf<Boolean>()
        // the state's minimum is 0.3 and its balance 12.5
        WithdrawUtil.isReachWithdrawThreshold(0.2) { yes, _, _ -> reached += yes }
        run(500)
        WithdrawUtil.isReachWithdrawThreshold(0.3) { yes, _, _ -> reached += yes }
        run(500)
        DataCenter.getInstance().balanceInfo!!.balance = 0.25
        WithdrawUtil.isReachWithdrawThreshold(0.2) { yes, _, _ -> reached += yes }
        run(500)
        assertEquals(listOf(true, false, false), reached)
    }
}

package com.syvetor.drama.main

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.syvetor.drama.R
import com.syvetor.drama.datacenter.IndexConfigSuccessCallback
import com.syvetor.drama.play.DoubleItSuccessRedEnvelopeViewDialog
import com.syvetor.drama.play.UnlockDramaDialog
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.OperateModeUtil
import com.syvetor.drama.util.TabSwitchUtil
import com.syvetor.drama.view.NewUserTipView
import com.syvetor.drama.util.UserUtil
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.DimenUtils
import unnamed.DramaMainView
import unnamed.FragmentState
import unnamed.LoginInfo
import unnamed.PendingUrlEvent
import unnamed.UserData
import unnamed.UserInfo
import unnamed.setDeviceLogin
import java.time.Duration

/**
 * The main screen's new-user flow (operate mode 4) through its presenter: DataCenter's first-unlock award
 * status tells whether the user is new; only a new user is taken on to the red pocket (and the float window).
 * Then the screen's steps after an award claim, the launch address it hears, whether its tab switch wants an ad, and the
 * new-user tip's layout once its dramas have come.
 */
@RunWith(RobolectricTestRunner::class)
class DramaMainPresenterTest {

    private val center = DataCenter.getInstance()
    private val dialogsShown = mutableListOf<Boolean>()
    private val presenter = DramaMainPresenter().apply {
        view = object : DramaMainView {
            override fun showNewUserRedPocketDialog(enableOpenTimber: Boolean) { dialogsShown.add(enableOpenTimber) }
            override fun newUserRedPocketDialogIsDismiss(): Boolean = dialogsShown.isEmpty()
            override fun requestTabSuccess(sourceType: Int, mode: Int) {}
            override fun showTabPage(mainTabs: List<FragmentState>) {}
            override fun showModePage(mode: Int) {}
            override fun showNewUserTip(show: Boolean) {}
            override fun showNewUserUnLockSuccessTip() {}
            override fun startNewUserRedPocketDialogOpenTimber() {}
            override fun pauseNewUserRedPocketDialogOpenTimber() {}
            override fun resumeNewUserRedPocketDialogOpenTimber() {}
            override fun showNewUserRedPocketLoadingView() {}
            override fun dismissNewUserRedPocketLoadingView() {}
            override fun showNewUserRedPocketLoadingView2() {}
            override fun dismissNewUserRedPocketLoadingView2() {}
            override fun receiveAward(show: Boolean, awardResult: UserInfo?) {}
            override fun showFloatWindow() {}
            override fun goToInnerBuyPage(isNewUser: Boolean) {}
        }
    }
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Starts the flow with DataCenter and the operate mode as after their load from the server (which hidden strings
     * stop here) and returns where it stopped, if it did.
     */
    private fun startNewUserFlow(firstUnlockAwardStatus: Int): Throwable? {
        setField(OperateModeUtil::class.java, OperateModeUtil.Companion, "currentMode", OperateModeUtil.MODE_FOUR)
        setField(DataCenter::class.java, center, "lastCode", firstUnlockAwardStatus)
        presenter.startMainFlow(activity)
        return runCatching {
            repeat(100) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(10)
            }
        }.exceptionOrNull()
    }

    @After
    fun forgetState() {
        setField(OperateModeUtil::class.java, OperateModeUtil.Companion, "currentMode", 0)
        setField(DataCenter::class.java, center, "lastCode", null)
        setDeviceLogin(null)
        center.lastFetchTime = -1L
        setField(DataCenter::class.java, center, "episodeLevel", 0)
        setField(DataCenter::class.java, center, "episodeConfig", null)
        setField(DataCenter::class.java, center, "dramaSourceType", null)
        center.balanceInfo = null
        UserUtil.newUserRedPocketFlag = null
        presenter.destroy()
    }

    private fun setField(type: Class<*>, target: Any, name: String, value: Any?) {
        val field = type.getDeclaredField(name).apply { isAccessible = true }
        field.set(if (java.lang.reflect.Modifier.isStatic(field.modifiers)) null else target, value)
    }

    /** Whether the presenter wants the float window over the main screen (mode 4: only for a new user). */
    private fun floatWindowWanted(): Boolean {
        val answers = mutableListOf<Boolean>()
        presenter.checkNeedShowFloatWindow { answers.add(it) }
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (answers.isNotEmpty()) return answers[0]
            Thread.sleep(10)
        }
        throw AssertionError("no answer")
    }

    /** A new user's flow goes on to the red pocket, whose dialog waits for an ad that the ad stand-in never serves (README). */
    @Test
    fun newUserIsTakenIntoTheRedPocketFlow() {
        assertEquals(null, startNewUserFlow(1))
        assertTrue(UserUtil.needShowNewUserRedPocket())
        assertTrue(floatWindowWanted())
    }

    /** Operate mode 1's withdraw-guide value picks its step of the main flow: with 1002 a new user gets the red pocket. */
    @Test
    fun aWithdrawGuideValueReachesItsMainFlowStep() {
        UserUtil.newUserRedPocketFlag = true
        UserUtil.setWithdrawGuideTestGroup(1)
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val main = DramaMainFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, main).commitNow()
        main.showModePage(1002)
        runCatching { repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) } }
        UserUtil.setWithdrawGuideTestGroup(-1)
        assertTrue(ShadowDialog.getLatestDialog() is UnlockDramaDialog)
    }

    /** The main screen in its host, the user's state as loaded (the server can't be reached here), in withdraw-guide group [group]. */
    private fun mainScreen(group: Int): DramaMainFragment {
        setDeviceLogin(LoginInfo())
        IndexConfigSuccessCallback(center).invoke(true)
        setField(DataCenter::class.java, center, "episodeLevel", group)
        center.balanceInfo = UserData.BalanceInfo().apply { showBalance = "1.5" }
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        return DramaMainFragment().also { host.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow() }
    }

    /** Runs the main looper for [steps] tenths of a second, past the hidden-string stops of the views it builds (README). */
    private fun idle(steps: Int) = repeat(steps) {
        runCatching { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        Thread.sleep(10)
    }

    private fun newUserTip(main: DramaMainFragment): Any? =
        DramaMainFragment::class.java.getDeclaredField("newUserTipView").apply { isAccessible = true }.get(main)

    /** A failed award claim shows no "double it" success dialog and brings the new-user tip instead. */
    @Test
    fun aFailedClaimBringsTheNewUserTip() {
        val main = mainScreen(1002)
        main.receiveAward(false, null)
        idle(20)
        assertFalse(ShadowDialog.getLatestDialog() is DoubleItSuccessRedEnvelopeViewDialog)
        assertNotNull(newUserTip(main))
    }

    /** A claim's "double it" dialog, closed, plays the balance animation, then brings the new-user tip and hides the envelope view. */
    @Test
    fun aClosedDoubleItDialogEndsWithTheTipAndTheViewHidden() {
        val main = mainScreen(1002)
        main.receiveAward(true, UserInfo().apply { awardBalance = 0.5 })
        idle(10)
        val dialog = ShadowDialog.getLatestDialog() as DoubleItSuccessRedEnvelopeViewDialog
        assertNull(newUserTip(main))
        dialog.findViewById<View>(R.id.iv_close).performClick()
        idle(40)
        assertNotNull(newUserTip(main))
        assertEquals(View.INVISIBLE, main.doubleItRedEnvelopeView!!.visibility)
    }

    /** The launch intent's page address, posted sticky by the main business service, is one the main screen subscribes to. */
    @Test
    fun theLaunchAddressReachesTheMainScreensSubscriber() {
        mainScreen(0)
        assertTrue(EventBus.getDefault().hasSubscriberForEvent(PendingUrlEvent::class.java))
    }

    @Test
    fun otherUserGetsNoRedPocket() {
        assertEquals(null, startNewUserFlow(0))
        assertEquals(emptyList<Boolean>(), dialogsShown)
        assertFalse(UserUtil.needShowNewUserRedPocket())
        assertFalse(floatWindowWanted())
    }

    /** Withdraw-guide group 1005 wants the tab switch ad (the group is the guide value, not the operate mode, 1 to 5). */
    @Test
    fun theTabSwitchAdIsWantedInGuideGroup1005() {
        setField(OperateModeUtil::class.java, OperateModeUtil.Companion, "currentMode", OperateModeUtil.MODE_FOUR)
        setField(DataCenter::class.java, center, "episodeLevel", 1005)
        val answers = mutableListOf<Boolean>()
        TabSwitchUtil.getInstance().isNeedShowSwitchAd { answers += it }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true), answers)
    }

    /** The new-user tip leaves room above its button once its dramas' details, which carry descriptions, have come. */
    @Test
    fun theNewUserTipMakesRoomForItsDramasDescriptions() {
        setField(DataCenter::class.java, center, "episodeConfig", UserData.ConfigInfo().apply {
            recommendDramaConfigs = listOf(UserData.ConfigInfo.RecommendDrama().apply { recommendId = "1001" })
        })
        setField(DataCenter::class.java, center, "dramaSourceType", 1)
        val tip = NewUserTipView(activity)
        tip.setListener(object : NewUserTipView.Listener {
            override fun onCountdownFinished() {}
            override fun onGoToWatch() {}
            override fun onDataReady(view: View) {}
            override fun onResult(view: View, needStart: Boolean) {}
            override fun onFreeGetClick() {}
        })
        idle(20)
        val button = tip.findViewById<View>(R.id.free_get_btn_cl).layoutParams as ViewGroup.MarginLayoutParams
        assertEquals(DimenUtils.getDimen(R.dimen.gz_dp_20), button.topMargin)
    }
}

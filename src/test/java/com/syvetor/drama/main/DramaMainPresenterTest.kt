package com.syvetor.drama.main

import android.app.Activity
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.syvetor.drama.play.UnlockDramaDialog
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.OperateModeUtil
import com.syvetor.drama.util.UserUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.DramaMainView
import unnamed.FragmentState
import unnamed.UserInfo
import java.time.Duration

/**
 * The main screen's new-user flow (operate mode 4) through its presenter: DataCenter's first-unlock award
 * status tells whether the user is new; only a new user is taken on to the red pocket (and the float window).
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

    @Test
    fun otherUserGetsNoRedPocket() {
        assertEquals(null, startNewUserFlow(0))
        assertEquals(emptyList<Boolean>(), dialogsShown)
        assertFalse(UserUtil.needShowNewUserRedPocket())
        assertFalse(floatWindowWanted())
    }
}

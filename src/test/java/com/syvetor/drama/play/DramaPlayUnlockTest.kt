package com.syvetor.drama.play

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.Postcard
import com.syvetor.basis.componentprovider.syh.bean.ValidCache
import com.syvetor.drama.R
import com.syvetor.drama.a.style.CPOnSPage
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.datacenter.IndexConfigSuccessCallback
import com.syvetor.drama.play.csj.CSJDramaPlayFragment
import com.syvetor.drama.play.csj.CSJRequestDramaDetailResultLambda1
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AdEventForwarder
import unnamed.AdLoader2
import unnamed.AdRequest
import unnamed.AdSlotWrapper
import unnamed.DpWidget
import unnamed.DramaInfo
import unnamed.DramaItem
import unnamed.DramaPlayView
import unnamed.LoginInfo
import unnamed.PlayEvent
import unnamed.ProgressRedpackBean
import unnamed.RadarRedpackBean
import unnamed.UserData
import unnamed.UserInfo
import unnamed.setDeviceLogin
import java.time.Duration

/**
 * The unlock rules of the play page: a movie ticket unlocks a locked episode, no ticket brings the unlock
 * offers, a reward ad that the ad stand-in can't serve unlocks nothing, and an episode picked in the
 * select-episode list plays at once when it is open and asks to be unlocked when it is locked.
 */
@RunWith(RobolectricTestRunner::class)
class DramaPlayUnlockTest {

    /** The play page as the presenter tells it what happened. */
    private class PlayPage(private val page: Activity) : DramaPlayView {
        val told = mutableListOf<String>()
        override fun getActivity(): Activity = page
        override fun canUserMovieTicket(episode: DramaItem.Episode, userInfo: UserInfo?) { told += "ticket ${episode.episodeIndex}" }
        override fun canNotUserMovieTicket(episode: DramaItem.Episode) { told += "no ticket ${episode.episodeIndex}" }
        override fun addMovieTicketSuccess(userInfo: UserInfo, count: Int, episode: DramaItem.Episode) { told += "unlocked ${episode.episodeIndex}" }
        override fun addMovieTicketByOverSuccess(userInfo: UserInfo, count: Int) {}
        override fun addMovieTicketError(message: String, count: Int, episode: DramaItem.Episode) { told += "unlock failed ${episode.episodeIndex}" }
        override fun receiveAward1Success(awardIndex: Int, result: UserInfo) {}
        override fun showAOnPause(adPosition: String) {}
        override fun applyProgressRedpackBean(redpackBean: ProgressRedpackBean) {}
        override fun applyRadarRedpackBean(radarRedpackBean: RadarRedpackBean) {}
    }

    private lateinit var page: PlayPage
    private lateinit var presenter: DramaPlayPresenter
    private val drama = DramaItem().apply {
        gzdpDrama = DramaInfo().apply { id = 1001; title = "The Lantern Street Inn"; type = "Costume"; total = 3 }
        episodes = listOf(DramaItem.Episode.create(1, false), DramaItem.Episode.create(2, true), DramaItem.Episode.create(3, true))
    }

    @Before
    fun openPlayPage() {
        DataCenter.getInstance() // its first load, as the app's, finds no device login (README)
        shadowOf(Looper.getMainLooper()).idle()
        // the device login and the user's state stand as loaded (the server can't be reached here, see README)
        setDeviceLogin(LoginInfo())
        IndexConfigSuccessCallback(DataCenter.getInstance()).invoke(true)
        page = PlayPage(Robolectric.buildActivity(Activity::class.java).setup().get())
        presenter = DramaPlayPresenter(page)
    }

    @After
    fun forgetTheLoadedState() {
        setDeviceLogin(null)
        DataCenter.getInstance().lastFetchTime = -1L
        DataCenter.getInstance().currMovieTicket = 0
        setEpisodeConfig(null)
    }

    /** The user's config, as the answer of the user's state stores it (its keys are hidden, README). */
    private fun setEpisodeConfig(config: UserData.ConfigInfo?) =
        DataCenter::class.java.getDeclaredField("episodeConfig").apply { isAccessible = true }.set(DataCenter.getInstance(), config)

    /** Runs the main looper (and lets the background hops run) until the page has been told [count] things. */
    private fun settle(count: Int) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (page.told.size >= count) return
            Thread.sleep(10)
        }
    }

    /** The page's extras reach its `@Autowired` fields as it is created: here the Kuaishou opener's source type. */
    @Test
    fun theExtraThatTheOpenerPutsReachesThePage() {
        val extras = Postcard().withInt(DramaPlayActivity.DRAMA_SOURCE_TYPE, 2).extras
        assertEquals(2, playActivity(Intent(RuntimeEnvironment.getApplication(), DramaPlayActivity::class.java).putExtras(extras)).dramaSourceType)
    }

    /** The play page as far as it is created: past its views and extras it stops at a hidden route (README). */
    private fun playActivity(intent: Intent? = null): DramaPlayActivity =
        Robolectric.buildActivity(DramaPlayActivity::class.java, intent).also { runCatching { it.create() } }.get()

    /** Runs the main looper for a while and returns where the job stopped, if it did. */
    private fun stopOf(): Throwable? = runCatching {
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(10) }
    }.exceptionOrNull()

    /** The last episode's end asks for the drama's finish award: its report goes out (and stops at the hidden device info, README). */
    @Test
    fun aDramasLastEpisodeAsksForItsFinishAward() {
        DramaPlayCallBackImpl(playActivity()).onDramaItemUpdated(drama)
        assertTrue(stopOf()!!.stackTrace.any { it.methodName == "addMovieTicketByOver" })
    }

    /** The drama's end with an award due: the report's answer (the awarded count, and the current tickets that it has
     *  stored) reaches the ticket dialog. The report itself stops at the hidden device info, so its answer is called here. */
    @Test
    fun theDramasEndAwardShowsTheTicketDialogWithTheAwardedCount() {
        setEpisodeConfig(UserData.ConfigInfo())
        DataCenter.getInstance().currMovieTicket = 3
        val play = playActivity()
        @Suppress("UNCHECKED_CAST")
        val answer = DramaPlayPresenter::class.java.getDeclaredMethod("addMovieTicketByOverCallback", DramaItem::class.java,
            DramaPlayPresenter::class.java, Int::class.javaPrimitiveType).apply { isAccessible = true }
            .invoke(play.presenter, drama, play.presenter, 3) as (Int) -> Unit
        answer(2)
        stopOf()
        assertEquals(2, play.successMovieTicketDramaDialog?.listener?.awardMovieTickets)
    }

    /** A ticket unlock goes on to the ticket-arrival dialog, which the operate mode picks. */
    @Test
    fun aTicketUnlockGoesOnToTheTicketArrivalDialog() {
        val play = playActivity()
        play.addMovieTicketSuccess(UserInfo().apply { currentMovieTickets = 1 }, 1, drama.getEpisode(2))
        stopOf()
        assertNotNull(play.successMovieTicketDramaDialog)
    }

    /** A ticket unlock in a lottery mode at episode level 6 skips the arrival dialog: the play event and the ticket's
     *  request go out once (with none left, the request's answer pauses the play once). */
    @Test
    fun aLevelSixLotteryUnlockGoesOnOnce() {
        val play = playActivity()
        val events = mutableListOf<PlayEvent>()
        val listener = PlayEventListener(events)
        EventBus.getDefault().register(listener)
        setEpisodeLevel(6) // the withdraw-guide group that the user's state gives
        MovieTicketSuccessCallback(UserInfo().apply { currentMovieTickets = 1 }, play, drama.getEpisode(2)).invoke("lottery")
        stopOf()
        setEpisodeLevel(0)
        EventBus.getDefault().unregister(listener)
        assertEquals(listOf(1, 0), events.map { it.status })
    }

    private fun setEpisodeLevel(level: Int) =
        DataCenter::class.java.getDeclaredField("episodeLevel").apply { isAccessible = true }.setInt(DataCenter.getInstance(), level)

    class PlayEventListener(private val heard: MutableList<PlayEvent>) {
        @Subscribe
        fun onPlayEvent(event: PlayEvent) { heard += event }
    }

    @Test
    fun aMovieTicketUnlocksTheEpisodeAndNoTicketBringsTheUnlockOffers() {
        DataCenter.getInstance().currMovieTicket = 1
        presenter.requestUserMovieTicket(drama.getEpisode(2), null)
        settle(1)
        DataCenter.getInstance().currMovieTicket = 0
        presenter.requestUserMovieTicket(drama.getEpisode(3), null)
        settle(2)
        assertEquals(listOf("ticket 2", "no ticket 3"), page.told)
    }

    @Test
    fun aRewardAdWithNoAdToShowUnlocksNothing() {
        var watched: Boolean? = null
        presenter.watchUnlockMovieSkitAd(drama, 1, drama.getEpisode(2)) { watched = it }
        settle(1)
        assertEquals(false, watched)
        assertEquals(listOf("unlock failed 2"), page.told)
    }

    /** With no ad to show, the progress envelope's double-award video and the radar's big video each end their wait. */
    @Test
    fun theEnvelopesAndTheRadarsVideosEndTheirWaitWhenThereIsNoAd() {
        val answers = mutableListOf<String>()
        presenter.watchRedEnvelopeAd(1, -2, { answers += "shown" }, { answers += "envelope: ${it ?: "no ad"}" })
        RadarRedPacketsCenter.getInstance().startWatchBigVideo(page.getActivity(), ValidCache("ad-1", 10.0, 0.5, 0.5), 1001, 1) {
            answers += "radar: ${it ?: "no ad"}"
        }
        repeat(300) { if (answers.size < 2) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)).also { Thread.sleep(10) } }
        assertEquals(listOf("envelope: no ad", "radar: no ad"), answers.sorted())
    }

    /** The radar scans the ad pool each minute from its start; nothing that was waiting scans after its stop. */
    @Test
    fun theRadarScansEachMinuteUntilItStops() {
        val radar = RadarRedPacketsCenter.getInstance()
        var scans = 0
        radar.onQueueChanged = { scans++ }
        radar.startScanRedPacked()
        scans = 0
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertEquals(2, scans)
        radar.resume()
        radar.stopScanRedPacked()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120))
        assertEquals(2, scans)
        radar.onQueueChanged = null
    }

    /** The success dialog that awards tickets only hands on where its ticket stands as it closes (the balance flies from there). */
    @Test
    fun theTicketOnlySuccessDialogHandsOnItsTicketsPlace() {
        DataCenter.getInstance().balanceInfo = UserData.BalanceInfo()
        val dialog = SuccessMovieTicketDramaDialog1(page.getActivity())
        var places: List<IntArray?>? = null
        dialog.resultCallback = { ticket, redPocket -> places = listOf(ticket, redPocket) }
        dialog.listener = UserInfo().apply { awardMovieTickets = 1 }
        dialog.show()
        shadowOf(Looper.getMainLooper()).idle()
        dialog.findViewById<View>(R.id.iv_close).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        DataCenter.getInstance().balanceInfo = null
        assertNotNull(places!![0])
    }

    /** The ad unit tells its reward as `onAdRewarded`; through AdEventForwarder and AdLoader2 it reaches the unlock
     *  callback, which asks for the episode's ticket (the request stops at the hidden device info, README). */
    @Test
    fun theAdUnitsRewardAsksForTheEpisodesTicket() {
        val request = AdRequest()
        val ad = AdLoader2(request)
        ad.setListener(WatchUnlockMovieSkitAdCallback({}, presenter, 1, drama.getEpisode(2), ad, drama))
        DataCenter.getInstance().balanceInfo = UserData.BalanceInfo() // the user's balance, which the unlock reads first
        AdEventForwarder(request, AdSlotWrapper(request)).onAdRewarded()
        val stop = stopOf()
        DataCenter.getInstance().balanceInfo = null
        assertTrue(stop!!.stackTrace.any { it.className == AddMovieTicketCallback::class.java.name })
    }

    /** The mode-4 unlock's full-screen page ad: the ad unit's reward (`onAdRewarded`, through AdEventForwarder and
     *  the page's AdLoader2) shows the page's close and reaches the unlock's caller; the ad's close then doesn't end the page for its caller. */
    @Test
    fun thePageAdsRewardReachesTheUnlocksCaller() {
        val heard = mutableListOf<String>()
        val caller = object : CPOnSPage.ListenerAdapter() {
            override fun onRewardEarned() { heard += "reward" }
            override fun onAdClosed() { heard += "closed" }
        }
        UnlockAdListener(page.getActivity(), caller, presenter).onAdLoaded()
        Robolectric.buildActivity(CPOnSPage::class.java, shadowOf(page.getActivity()).nextStartedActivity).setup().use { adPage ->
            shadowOf(Looper.getMainLooper()).idle() // the page's ad is set up once its container is laid out
            val ad = CPOnSPage::class.java.getDeclaredField("dramaA").apply { isAccessible = true }.get(adPage.get())
            val unit = AdLoader2::class.java.getDeclaredField("adCore").apply { isAccessible = true }.get(ad) as AdSlotWrapper
            val reported = AdEventForwarder(unit.request, unit) // as the unit hands its events on
            reported.onAdRewarded()
            assertEquals(View.VISIBLE, adPage.get().findViewById<View>(R.id.iv_close).visibility)
            reported.onAdClosed()
            assertEquals(listOf("reward"), heard) // the close after the reward is the page's, not the caller's
        }
    }

    /** A drama opened from the list, not yet watched, gets its episodes with the lock states of the user's config (here 1-2 open). */
    @Test
    fun anOpenEpisodePickedInTheListPlaysAndALockedOneAsksToBeUnlocked() {
        setEpisodeConfig(UserData.ConfigInfo().apply { unlockEpisodeConfigInfo = UserData.ConfigInfo.UnlockEpisodeConfig().apply { globalUnlockEpisode = 2 } })
        var opened: DramaItem? = null
        DataCenter.getInstance().fetching.set(true) // the detail waits for the user's state, whose fetch is running
        DataCenter.getInstance().requestDramaDetail("1004") { opened = it }
        stopOf()
        IndexConfigSuccessCallback(DataCenter.getInstance()).invoke(true) // the fetch's answer (the server can't be reached here)
        repeat(300) { if (opened == null) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)).also { Thread.sleep(10) } }
        val drama = opened!!
        assertEquals(18, drama.episodes.size)
        val asked = mutableListOf<String>()
        val played = mutableListOf<Int>()
        val fragment = CSJDramaPlayFragment()
        fragment.dramaPlayCallBack = object : DramaPlayActivity.DramaPlayCallback {
            override fun onDramaItemChanged(dramaItem: DramaItem) {}
            override fun onDurationChanged(duration: Int) {}
            override fun onStatusChanged(status: Int) {}
            override fun onIndexChanged(index: Int) {}
            override fun onDramaItemUpdated(dramaItem: DramaItem) {}
            override fun closeOnClick() {}
            override fun onRewardClick() {}
            override fun onEpisodeSelected(episode: DramaItem.Episode) { asked += "unlock ${episode.episodeIndex}" }
            override fun onUnlockEpisode(episode: DramaItem.Episode) {}
            override fun onShowDialog() {}
            override fun onDismiss() {}
            override fun onProgressChanged(progress: Int) {}
            override fun onCompleted() { asked += "play" }
        }
        fragment.gzDPWidget = object : DpWidget {
            override fun getFragment(): Fragment? = null
            override fun setCurrentDramaIndex(index: Int) { played += index }
            override fun getCurrentDramaIndex(): Int = played.lastOrNull() ?: 1
            override fun backRefresh() {}
            override fun canBackPress(): Boolean = true
            override fun destroy() {}
            override fun seekTo(index: Int, position: Long) {}
            override fun refresh() {}
            override fun scrollToTop() {}
        }
        val pick = CSJRequestDramaDetailResultLambda1(fragment, drama)
        pick(drama.getEpisode(2))
        pick(drama.getEpisode(3))
        assertEquals(listOf(2), played)
        assertEquals(listOf("play", "unlock 3"), asked)
    }
}

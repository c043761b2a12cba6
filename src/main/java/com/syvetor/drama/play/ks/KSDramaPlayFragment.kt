/*
 * Hosts a prebuilt short-drama content page from the Ks drama component in a child fragment and
 * passes its page, video and interaction callbacks on to the surrounding play screen.
 * lazyFetchData builds the page from DataCenter's tube info and installs three listeners. Each
 * page entry, play start or ad check first goes through refreshDramaItem, which reuses the cached
 * dramaItem or requests its detail, then runs the follow-up step. On play start the fragment
 * reports watch progress and schedules viewDramaFinishRunnable to report completion after a
 * fraction of the episode's duration; pause and resume shrink and repost that delay. Locked
 * episodes keep the SDK's reward callback in rewardCallback until dramaRewardArrived or
 * dramaRewardArrivedFail is called from outside.
 */
package com.syvetor.drama.play.ks

import android.app.Activity
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.thridggsdk.drama.ks.GZKsContentPage
import com.syvetor.drama.R
import com.syvetor.drama.base.BasePresenterFragment2
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.notification.DramaNotificationManagement
import com.syvetor.drama.play.DramaPlayActivity
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BackgroundExecutor2
import unnamed.DramaEventTracker
import unnamed.DramaItem
import unnamed.KsDrama
import unnamed.KsDramaPlayPresenter
import unnamed.KsDramaPlayView
import unnamed.PlayEvent
import unnamed.UserInfo

@Route(path = "/Drama/KSDramaPlayFragment")
class KSDramaPlayFragment : BasePresenterFragment2<KsDramaPlayPresenter>(), KsDramaPlayView {

    /**
     * moduleName, moduleOrder and searchKeywords are passed unchanged to every DramaEventTracker
     * call in this class as tracking context.
     */
    @Autowired(name = "MODULE_NAME")
    @JvmField
    var moduleName: String = ""

    @Autowired(name = "MODULE_ORDER")
    @JvmField
    var moduleOrder: Int = 0

    @Autowired(name = "SEARCH_KEYWORDS")
    @JvmField
    var searchKeywords: String = ""

    /**
     * When non-empty, onVideoPlayResume sends one extra show event; it is also copied into
     * dramaItem.cacheKey on each play start.
     */
    @Autowired(name = "CONTINUE_ENTRANCE")
    @JvmField
    var continueEntrance: String = ""

    private var endPlayTime = 0L

    /**
     * elapsedRealtime timestamp of the latest page entry, play start or resume; onVideoPlayPaused
     * subtracts the time since then from the remaining finish delay.
     */
    private var startPlayTime = 0L

    /**
     * Guards the continue-entrance show event so it is sent at most once; a play start also sets
     * it, and nothing in this class clears it.
     */
    var callContinueEntrance = false

    var dramaPlayCallBack: DramaPlayActivity.DramaPlayCallback? = null

    var sessionId: String = ""

    /**
     * Page built in lazyFetchData; its fragment is what fills fl_container.
     */
    private var loadTubeContentPage: GZKsContentPage.Page? = null

    /**
     * Current drama shared by all callbacks; null until refreshDramaItem gets a detail from
     * DataCenter, after which this class only updates its ksDrama, internalId and cacheKey.
     */
    var dramaItem: DramaItem? = null

    /**
     * Remaining delay before the finish report: ratio times videoDuration at play start, reduced
     * on each pause by the elapsedRealtime milliseconds played, and possibly negative.
     */
    private var currentViewFinishEpisode: Long? = null

    /**
     * Pending completion report; cancelled on each play start, pause and view destruction, and
     * cleared by itself when it runs.
     */
    var viewDramaFinishRunnable: Runnable? = null

    /**
     * SDK callback kept while a locked episode waits for unlock; dramaRewardArrived answers and
     * clears it, while dramaRewardArrivedFail only signals failure and keeps it.
     */
    var rewardCallback: GZKsContentPage.InteractListener.RewardCallback? = null

    override fun newBasePresenter(): KsDramaPlayPresenter {
        return KsDramaPlayPresenter()
    }

    override fun layoutResID(): Int {
        return R.layout.gz_drama_play_ks_fragment
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the register in onViewCreated; EventBus throws if the same subscriber is
        // registered twice, as a recreated view would otherwise do.
        EventBus.getDefault().unregister(this)
        // Without this, a pending finish report would still run after the view is gone.
        viewDramaFinishRunnable?.let { BackgroundExecutor2.cancel(it) }
        ComponentManager.getInstance().getKsDramaComponent().clearListeners()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
    }

    /**
     * Status 0 pauses the player and any other status resumes it; the work is handed to
     * BackgroundExecutor2 instead of running directly in the MAIN-thread subscriber.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun videoStatusChange(event: PlayEvent) {
        BackgroundExecutor2.post {
            if (event.status == 0) {
                pauseVideo()
            } else {
                resumeVideo()
            }
        }
    }

    /**
     * Resuming is tracked as a new show, while pausing sends the simple event.
     */
    private fun resumeVideo() {
        ComponentManager.getInstance().getKsDramaComponent().resumePlayer()
        DramaEventTracker.trackDramaShow(dramaItem, moduleName, moduleOrder, searchKeywords)
    }

    private fun pauseVideo() {
        ComponentManager.getInstance().getKsDramaComponent().pausePlayer()
        DramaEventTracker.trackDramaSimple(dramaItem, moduleName, moduleOrder, searchKeywords)
    }

    /**
     * Nothing is built when DataCenter has no tube info; otherwise each call creates a page and
     * its fragment replaces whatever is in fl_container.
     */
    override fun lazyFetchData() {
        DataCenter.getInstance().getTubeInfo()?.let {
            loadTubeContentPage =
                ComponentManager.getInstance().getKsDramaComponent().createPrebuiltPage(it,
                    object : GZKsContentPage.PageListener {
                        // Entering a page restarts the play clock, but only once a drama item is
                        // available.
                        override fun onPageEnter(ksDrama: KsDrama?) {
                            refreshDramaItem(ksDrama) {
                                startPlayTime = SystemClock.elapsedRealtime()
                            }
                        }

                        override fun onPageLeave(ksDrama: KsDrama?) {
                        }

                        override fun onPagePause(ksDrama: KsDrama?) {
                        }

                        override fun onPageResume(ksDrama: KsDrama?) {
                        }

                    }, object : GZKsContentPage.VideoListener {
                        // Runs after dramaItem is ready: logs the flag event, cancels the old
                        // finish report, reports progress for a newly reached episode, records
                        // that episode and schedules the next finish report from the server ratio.
                        override fun onVideoPlayStart(ksDrama: KsDrama?) {
                            refreshDramaItem(ksDrama) {
                                startPlayTime = SystemClock.elapsedRealtime()
                                // The flag event is sent only when internalId is already set,
                                // which is checked before this handler updates it below.
                                dramaItem?.internalId?.let {
                                    DramaEventTracker.trackDramaFlag(
                                        dramaItem, moduleName, moduleOrder, searchKeywords
                                    )
                                }
                                DramaNotificationManagement.getInstance().observeUserState()
                                // Stops an earlier episode's finish report from firing during the
                                // new one.
                                viewDramaFinishRunnable?.let {
                                    BackgroundExecutor2.cancel(it)
                                }
                                // A play start counts as the continue entrance, so
                                // onVideoPlayResume will not send its show event afterwards.
                                callContinueEntrance = true
                                dramaItem?.cacheKey = continueEntrance
                                dramaItem?.let { item ->
                                    item.ksDrama?.let { itemDrama ->
                                        itemDrama.info?.let { tubeEpisodeInfo ->
                                            dramaPlayCallBack?.onDurationChanged(tubeEpisodeInfo.episodeNo)
                                            val currentEpisodeNo = item.internalId
                                            // Progress is reported only for a new episode; for
                                            // example, a recorded internalId of 3 and an episodeNo
                                            // of 4 report, but a repeated start of episode 4 does
                                            // not.
                                            if (currentEpisodeNo == null || currentEpisodeNo != tubeEpisodeInfo.episodeNo) {
                                                DataCenter.getInstance().reportWatchProgress(
                                                    dramaItem!!,
                                                    tubeEpisodeInfo.dramaId,
                                                    tubeEpisodeInfo.episodeNo,
                                                    1,
                                                    tubeEpisodeInfo.episodeTitle,
                                                    "",
                                                    2,
                                                    { _: Int ->
                                                        if (!isDetached) {
                                                            // When the first callback of reportWatchProgress
                                                            // runs and the fragment is still attached, it is
                                                            // handled as a reward for this episode;
                                                            // dramaRewardArrived does nothing unless a
                                                            // rewardCallback is waiting.
                                                            dramaRewardArrived(
                                                                DramaItem.Episode.create(
                                                                    tubeEpisodeInfo.episodeNo,
                                                                    tubeEpisodeInfo.adEnabled
                                                                ), null
                                                            )
                                                        }
                                                    }) {
                                                    // The trailing lambda passes the episode number on
                                                    // to the host as a status change.
                                                    dramaPlayCallBack?.onStatusChanged(tubeEpisodeInfo.episodeNo)
                                                }
                                            }
                                            // Recorded after the comparison above, so the next
                                            // start of the same episode skips the report.
                                            item.internalId = tubeEpisodeInfo.episodeNo
                                            DramaEventTracker.trackDramaLoad(
                                                dramaItem, moduleName, moduleOrder, searchKeywords
                                            )
                                            // The ratio arrives asynchronously; for example, ratio
                                            // 0.8 and videoDuration 50000 give a delay of 40000
                                            // and a secondUpload of 40.
                                            DataCenter.getInstance().fetchFinishEpisodeRatio { ratio ->
                                                currentViewFinishEpisode =
                                                    (ratio.toDouble() * itemDrama.videoDuration).toLong()
                                                val secondUpload: Long =
                                                    currentViewFinishEpisode!! / 1000
                                                // A runnable scheduled by an earlier ratio callback
                                                // is cancelled before the new one replaces it.
                                                viewDramaFinishRunnable?.let {
                                                    BackgroundExecutor2.cancel(it)
                                                }
                                                currentViewFinishEpisode?.let { finishDelay ->
                                                    viewDramaFinishRunnable =
                                                        Runnable {
                                                            // Cleared first, so later pause and resume handlers
                                                            // do not repost a report that has already run.
                                                            viewDramaFinishRunnable = null
                                                            DataCenter.getInstance()
                                                                .reportWatchProgress(
                                                                    dramaItem!!,
                                                                    tubeEpisodeInfo.dramaId,
                                                                    tubeEpisodeInfo.episodeNo,
                                                                    2,
                                                                    tubeEpisodeInfo.episodeTitle,
                                                                    "",
                                                                    2,
                                                                    { _: Int ->
                                                                        if (!isDetached) {
                                                                            // The tracked view time is the full computed
                                                                            // secondUpload, even when pauses shortened the delay
                                                                            // actually waited.
                                                                            DramaNotificationManagement.getInstance()
                                                                                .observeUserState()
                                                                            DramaEventTracker.trackDramaViewTime(
                                                                                dramaItem, moduleName, moduleOrder, searchKeywords, secondUpload
                                                                            )
                                                                        }
                                                                    }) {
                                                                }
                                                        }
                                                    viewDramaFinishRunnable?.let {
                                                        BackgroundExecutor2.postDelayed(
                                                            it,
                                                            finishDelay
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // The host gets the updated item only when dramaItem's internalId equals
                        // the internalId in the completed drama's info; a null ksDrama matches
                        // only a null internalId.
                        override fun onVideoPlayCompleted(ksDrama: KsDrama?) {
                            dramaItem?.let { data ->
                                if (data.internalId == ksDrama?.info?.internalId) {
                                    dramaPlayCallBack?.onDramaItemUpdated(data)
                                }
                            }
                        }

                        override fun onVideoPlayPaused(ksDrama: KsDrama?) {
                            /**
                             * 暂停播放不做自动领取奖励
                             */
                            viewDramaFinishRunnable?.let {
                                BackgroundExecutor2.cancel(it)
                            }
                            // For example, a remaining 30000 after 12000 ms of play since
                            // startPlayTime leaves 18000.
                            currentViewFinishEpisode =
                                currentViewFinishEpisode?.minus(SystemClock.elapsedRealtime() - startPlayTime)
                        }

                        override fun onVideoPlayResume(ksDrama: KsDrama?) {
                            startPlayTime = SystemClock.elapsedRealtime()
                            viewDramaFinishRunnable?.let {
                                // A negative remainder means the threshold passed before the
                                // pause, so the report runs at once and the return skips the
                                // continue-entrance check; otherwise it is reposted with the
                                // remaining delay.
                                currentViewFinishEpisode?.let { remain ->
                                    if (remain < 0) {
                                        it.run()
                                        return
                                    }
                                    BackgroundExecutor2.cancel(it)
                                    BackgroundExecutor2.postDelayed(it, remain)
                                }
                            }
                            // Sends the continue-entrance show event once, unless a play start has
                            // already set the flag.
                            if (!TextUtils.isEmpty(continueEntrance) && !callContinueEntrance) {
                                DramaEventTracker.trackDramaShow(
                                    dramaItem, moduleName, moduleOrder, searchKeywords
                                )
                                callContinueEntrance = true
                            }
                        }

                        override fun onVideoPlayError(ksDrama: KsDrama?, p1: Int, p2: Int) {
                        }
                    }, object : GZKsContentPage.InteractListener {
                        override fun isNeedBlock(ksDrama: KsDrama?): Boolean {
                            // Blocks when the episode has ads enabled, and also when no episode
                            // info is available.
                            return ksDrama?.info?.adEnabled ?: true
                        }

                        override fun showAdIfNeeded(
                            activity: Activity?,
                            ksDrama: KsDrama?,
                            rewardCallback: GZKsContentPage.InteractListener.RewardCallback?
                        ) {
                            ksDrama?.let { ksDrama ->
                                refreshDramaItem(ksDrama) {
                                    val episodeInfo = ksDrama.info!!
                                    // An episode missing from dramaItem, or a null dramaItem,
                                    // counts as locked.
                                    val locked =
                                        dramaItem?.getEpisode(episodeInfo.episodeNo)?.locked ?: true
                                    if (locked) {
                                        // Kept so that dramaRewardArrived or
                                        // dramaRewardArrivedFail can answer the SDK once the host
                                        // finishes the unlock flow.
                                        this@KSDramaPlayFragment.rewardCallback = rewardCallback
                                        dramaPlayCallBack?.onUnlockEpisode(
                                            DramaItem.Episode.create(
                                                episodeInfo.episodeNo,
                                                episodeInfo.adEnabled
                                            )
                                        )
                                    } else {
                                        // Unlocked episodes are granted at once, without asking
                                        // the host.
                                        rewardCallback?.onRewardArrived()
                                    }
                                }
                            }
                        }

                    })
            loadTubeContentPage?.let {
                // commitAllowingStateLoss lets the replacement go through even after state is
                // saved; such a commit can be lost on restore.
                childFragmentManager.beginTransaction()
                    .replace(R.id.fl_container, it.fragment)
                    .commitAllowingStateLoss()
            }
        }
    }

    /**
     * Does nothing unless a rewardCallback is waiting; it then tracks the ticket balance, records
     * the current episode and reports progress, passing the SDK's onRewardArrived as the first
     * reportWatchProgress callback.
     */
    fun dramaRewardArrived(
        episode: DramaItem.Episode,
        userInfo: UserInfo?
    ) {
        if (isDetached) {
            return
        }
        rewardCallback?.let { callback ->
            if (userInfo != null) {
                DramaEventTracker.trackDramaTicketBalance(
                    userInfo.userSettings, moduleName, moduleOrder, searchKeywords, userInfo
                )
            } else {
                // Without user info, the drama item is passed to the balance event instead of user
                // settings.
                DramaEventTracker.trackDramaTicketBalance(
                    dramaItem, moduleName, moduleOrder, searchKeywords, null
                )
            }

            /**
             * 获得奖励
             */
            dramaItem?.let { data ->
                data.ksDrama?.let { ksDramaInfo ->
                    ksDramaInfo.info?.let { tubeEpisodeInfo ->
                        data.internalId = tubeEpisodeInfo.episodeNo
                        DataCenter.getInstance().reportWatchProgress(
                            dramaItem!!,
                            tubeEpisodeInfo.dramaId,
                            tubeEpisodeInfo.episodeNo,
                            1,
                            tubeEpisodeInfo.episodeTitle,
                            "",
                            2,
                            { _: Int -> callback.onRewardArrived() },
                        ) {
                            dramaPlayCallBack?.onStatusChanged(tubeEpisodeInfo.episodeNo)
                        }
                    }
                }
            }
            // Cleared as soon as the report starts; the report's callback uses the captured
            // callback, and a second arrival finds nothing waiting.
            rewardCallback = null
        }
    }

    /**
     * The waiting callback is kept, so a later dramaRewardArrived can still grant the same
     * episode.
     */
    fun dramaRewardArrivedFail(episode: DramaItem.Episode) {
        rewardCallback?.let {
            it.onRewardFail(2)
        }
    }

    /**
     * With a cached item, it attaches ksDrama and continues at once; without one, it fetches the
     * detail and continues in the request's callback; with neither an item nor a ksDrama,
     * successCallback is never called.
     */
    private fun refreshDramaItem(ksDrama: KsDrama?, successCallback: () -> Unit) {
        dramaItem?.let {
            it.ksDrama = ksDrama
            dramaPlayCallBack?.onDramaItemChanged(it)
            successCallback.invoke()
        } ?: run {
            ksDrama?.let {
                DataCenter.getInstance().requestDramaDetailKS(it) { dramaItem ->
                    this.dramaItem = dramaItem
                    dramaPlayCallBack?.onDramaItemChanged(this.dramaItem!!)
                    successCallback.invoke()
                }
            }
        }
    }
}

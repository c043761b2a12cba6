/*
 * Drives the ad and movie-ticket side of the drama playback screen on behalf of a DramaPlayView
 * host. It builds four reward-style ad loaders in pairs, plus a two-entry comparison load request,
 * and picks one loader of each pair from a stored counter on every use. Most public methods ask
 * OperateModeUtil, DataCenter or an ad loader for an answer first, then report back through the
 * host in a handler or lambda. The host can be swapped with setCurrentHost and is cleared by
 * destroy, so every callback reaches it through a null-safe call and does nothing once it is gone.
 */
package com.syvetor.drama.play

import android.app.Activity
import android.widget.FrameLayout

import com.blankj.utilcode.util.ScreenUtils
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.drama.a.ACompareLoadCenter
import com.syvetor.drama.a.style.CPOnSPage
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.debug.DramaDebug
import com.syvetor.drama.util.OperateModeUtil
import com.syvetor.drama.util.UserGroupTestManager
import com.syvetor.drama.util.WithdrawUtil

import unnamed.StatusMessage
import unnamed.AppDataStore
import unnamed.AdRequest
import unnamed.AdLoader2
import unnamed.DramaItem
import unnamed.Presenter
import unnamed.UserInfo
import unnamed.StringDecoder
import unnamed.AdListener
import unnamed.TicketRequest
import unnamed.DramaPlayView
import unnamed.RequestCallback
import unnamed.BackgroundExecutor
import unnamed.GroupStrings
import unnamed.UserData

//DramaPlayPresenter类，负责播放页的广告与观影券逻辑
class DramaPlayPresenter(host: DramaPlayView?) : Presenter {
    // 主播放视图
    internal var host: DramaPlayView? = null

    //解锁广告，依据计数二选一
    private var unlockAdFallback: AdLoader2? = null
    /**
     * Used for unlocking once the counter read in pickUnlockAd reaches 3; unlockAdFallback serves
     * counts below that.
     */
    private var unlockAdPreferred: AdLoader2? = null

    //红包广告，依据计数二选一
    private var rewardAdFallback: AdLoader2? = null
    /**
     * Used for the red envelope once the counter read in pickRewardAd reaches 1; rewardAdFallback
     * serves a count of 0.
     */
    private var rewardAdPreferred: AdLoader2? = null

    //页面广告 / 对比模型 / 解锁后展示状态
    private var pageAd: AdLoader2? = null
    /**
     * Assigned only in init; checkShowUnLockSuccessAd hands it to ACompareLoadCenter, and the
     * listener set in init reacts to the result.
     */
    private var loadCenter: ACompareLoadCenter.LoadRequest
    /**
     * Null until the first DataCenter answer arrives; after that it caches whether the
     * unlock-success ad should be shown.
     */
    private var unlockSuccessNeeded : Boolean? = null

    /**
     * Slot id last reloaded by reloadUnlockAdIfChanged; a repeat of the same id returns early.
     * lastRewardSlotId does the same for reloadRewardAdIfChanged.
     */
    private var lastUnlockSlotId: String = ""
    private var lastRewardSlotId: String = ""

    /**
     * Every loader is built with the host's activity as it stands at construction; a host set
     * later through setCurrentHost does not change these requests.
     */
    init {
        this.host = host

        unlockAdFallback = AdLoader2(AdRequest().apply {
            activity = host?.activity
            slotId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        })
        unlockAdPreferred = AdLoader2(AdRequest().apply {
            activity = host?.activity
            slotId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        })
        rewardAdFallback = AdLoader2(AdRequest().apply {
            activity = host?.activity
            slotId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        })
        rewardAdPreferred = AdLoader2(AdRequest().apply {
            activity = host?.activity
            slotId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        })

        loadCenter = ACompareLoadCenter.LoadRequest().apply {
            activity = host?.activity
            // A linked map keeps its insertion order, so the primary-label entry (type 1) comes
            // before the decoded key; both carry weight 1.0.
            results = linkedMapOf(
                GroupStrings.getPrimaryLabel() to ACompareLoadCenter.LoadRequest.Item().apply {
                    weight = 1.0
                    type = 1
                },
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) to ACompareLoadCenter.LoadRequest.Item().apply {
                    weight = 1.0
                }
            )
        }
        // Because this listener is set once here, every later startLoading on loadCenter reports
        // to it.
        loadCenter.listener = (object : AdListener() {

            // A finished load is passed straight to ACompareLoadCenter to display the comparison.
            override fun onAdLoaded() {
                super.onAdLoaded()
                // 页面展示
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                ACompareLoadCenter.instance.showCompare(loadCenter)
            }

            override fun onAdFailed(error: String?) {
                super.onAdFailed(error)
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + error
            }

            // When the comparison closes, the unlock-success flag is checked again, with the
            // host's current activity, so the next one can be preloaded; with no host the step is
            // skipped.
            override fun onAdClosed() {
                super.onAdClosed()
                // 页面结束
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + loadCenter.results?.toString()
                val activity = getCurrentHost()?.activity
                activity?.let { preLoadUnLockSuccessAd(it) }

            }

            override fun onAdError(status: StatusMessage?) {
                super.onAdError(status)
                // 页面状态
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + status?.message
            }
        })
    }

    override fun resume() = Unit
    override fun pause() = Unit

    /**
     * Only the host reference is dropped; the ad loaders and loadCenter are kept.
     */
    override fun destroy() {
        host = null
    }

    private fun pickUnlockAd(): AdLoader2? {
        // The stored counter chooses the loader: a count of 2 gives unlockAdFallback, and a count
        // of 3 or more gives unlockAdPreferred.
        val useFallback = AppDataStore.getCounter(StringDecoder.decode(byteArrayOf(), byteArrayOf())) < 3
        return if (useFallback) unlockAdFallback else unlockAdPreferred
    }

    private fun pickRewardAd(): AdLoader2? {
        // With a threshold of 1, only a count of 0 picks rewardAdFallback; any count of 1 or above
        // picks rewardAdPreferred.
        val useFallback = AppDataStore.getCounter(StringDecoder.decode(byteArrayOf(), byteArrayOf())) < 1
        return if (useFallback) rewardAdFallback else rewardAdPreferred
    }

    private fun preLoadUnLockSuccessAd(a: Activity) {
        checkUnLockSuccessSplashFlag(PreLoadUnLockSuccessAdListener(a)
        )
    }

    /**
     * The cb receives true only when DataCenter's withdraw guide value is 1005. The value is
     * fetched once and then answered from unlockSuccessNeeded.
     */
    private fun checkUnLockSuccessSplashFlag(cb: (Boolean) -> Unit) {
        val current = unlockSuccessNeeded
        if (current == null) {
            DataCenter.Companion.getInstance().getWithdrawGuideTest { guide ->
                // 1005 表示需要展示解锁成功开屏广告
                unlockSuccessNeeded = (guide == 1005)
                cb(unlockSuccessNeeded!!)
            }
        } else {
            cb(current)
        }
    }

    /**
     * Nothing happens while the debug switch is on. Otherwise a valid cache under the quaternary
     * label, queried with 5, is shown by the host at once; with no such cache a preload starts
     * instead.
     */
    internal fun showOrPreloadAOnPause(a: Activity) {
        if (DramaDebug.isSwitchOn()) {
            return
        }
        val caches = ComponentManager.getRegistry().getSyhService()
        val group = GroupStrings
        if (caches.getValidCaches(group.getQuaternaryLabel(), 5).isNotEmpty()) {
            host?.showAOnPause(group.getQuaternaryLabel())
        } else {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            preloadAOnPause(a)
        }
    }

    fun preloadAOnPause(a: Activity) {
        OperateModeUtil.getInstance().getOperateMode(PreloadAOnPause5Or6Handler(a))
    }

    /**
     * The result goes to WithdrawThresholdCallback, not back to the caller.
     */
    internal fun checkWhetherReachWithdrawThreshold(money: Double) {
        WithdrawUtil.isReachWithdrawThreshold(money, WithdrawThresholdCallback)
    }

    /**
     * The operate mode is fetched first; only then does the returned lambda query the ticket count
     * and pick the host method.
     */
    fun requestUserMovieTicket(episode: DramaItem.Episode, userInfo: UserInfo?) {
        OperateModeUtil.getInstance().getOperateMode(requestUserMovieTicketCallback(episode, this, userInfo))
    }

    /**
     * removeTicketAmount defaults to null for callers that do not deduct tickets; the balance
     * lookup and the handler decide the outcome.
     */
    fun receiveAward(drama: DramaItem, episodeIndex: Int, removeTicketAmount: Double? = null) {
        DataCenter.Companion.getInstance().getBalanceInfo(ReceiveAwardHandler(drama, removeTicketAmount, this, episodeIndex))
    }

    fun queryEarnProgressRedEnvelope() {
        OperateModeUtil.getInstance().getOperateMode { operateMode ->
            // 模式 4、5 下不查询
            if (operateMode == OperateModeUtil.MODE_FOUR || operateMode == OperateModeUtil.MODE_FIVE) {
                return@getOperateMode
            }
            DataCenter.Companion.getInstance().requestHomeData(QueryEarnProgressRedEnvelopeHandler(this)
            )
        }
    }

    /**
     * The page ad falls back to a 5000 ms timeout here, the same as when the fast-ad config gives
     * no positive timeout.
     */
    fun showPageAdDefault(a: Activity, listener: CPOnSPage.ListenerAdapter) {
        showPageAd(a, listener, 5000L)
    }

    /**
     * The timeout comes from the fast-ad config in seconds, for example 2.5 gives 2500 ms. A null
     * config shows nothing, and a zero or negative value uses 5000 ms.
     */
    fun showUnLockShowKPA(a: Activity, listener: CPOnSPage.ListenerAdapter) {
        val cb = { cfg: UserData.FastAdConfig? ->
            if (cfg != null) {
                if (cfg.interactionAdTimeoutSec > 0.0) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + cfg.interactionAdTimeoutSec + ""

                    showPageAd(a,listener,(cfg.interactionAdTimeoutSec * 1000).toLong())
                } else {
                    showPageAd(a,listener,5000L)
                }
            }
        }

        DataCenter.Companion.getInstance().fastAdConfig(cb)

    }

    /**
     * The operate mode decides, inside PreloadUnLockShowKPAHandler, whether the page ad is
     * preloaded.
     */
    fun preloadUnLockShowKPA(a: Activity) {
        OperateModeUtil.getInstance().getOperateMode(PreloadUnLockShowKPAHandler(a))
    }

    /**
     * Builds the same TicketRequest as addMovieTicket but routes the outcome to the
     * AddMovieTicket5 handlers; index and episodeIndex are passed to both handlers.
     */
    fun addMovieTicket5(drama: DramaItem, index: Int, episodeIndex: Int, scene: String, amount: Int) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + scene + ""
        DataCenter.Companion.getInstance().requestDramaInfo(drama, TicketRequest().apply {
            // The drama id comes from heatNumOf(), and a drama with null episodes reports an
            // episode count of 0.
            this.dramaId = drama.heatNumOf().toString()
            this.episodeNo = episodeIndex
            this.episodeCount = drama.episodes?.size ?: 0
            this.sourceTag = scene
            this.ticketType = amount
        },AddMovieTicket5Success(drama,episodeIndex,this,index), AddMovieTicket5Error(drama,episodeIndex,this,index))
    }

    /**
     * If pickUnlockAd yields null, cb is never called.
     */
    fun showUnlockAd(cb: ((AdLoader2?) -> Unit)) {
        val ad = pickUnlockAd() ?: return
        ad.setListener(UnlockCallback(cb,this,ad))
        ad.showWithDefaultTimeout()
    }

    /**
     * Same loader choice as showUnlockAd; the result, as a Boolean, is sent by
     * WatchUnlockMovieSkitAdCallback.
     */
    fun watchUnlockMovieSkitAd(drama: DramaItem, index: Int, episode: DramaItem.Episode, cb: (Boolean) -> Unit) {
        val ad = pickUnlockAd() ?: return
        ad.setListener(WatchUnlockMovieSkitAdCallback(cb, this, index, episode, ad, drama))
        ad.showWithDefaultTimeout()
    }

    /**
     * Reports watch progress with the fixed value 3. The count from the success lambda becomes the
     * host's award, and AddMovieTicketByOverCallback takes the other outcome.
     */
    fun addMovieTicketByOver(drama: DramaItem, dramaId: Long, episodeIndex: Int, title: String, type: String, sourceType: Int) {
        DataCenter.Companion.getInstance().reportWatchProgress(drama, dramaId, episodeIndex, 3, title, type, sourceType,addMovieTicketByOverCallback(drama,this,episodeIndex), AddMovieTicketByOverCallback)
    }

    /**
     * Identical request to addMovieTicket5; only the success and error handlers differ.
     */
    fun addMovieTicket(drama: DramaItem, index: Int, episodeIndex: Int, scene: String, amount: Int) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + scene + ""
        DataCenter.Companion.getInstance().requestDramaInfo(drama, TicketRequest().apply {
            this.dramaId = drama.heatNumOf().toString()
            this.episodeNo = episodeIndex
            this.episodeCount = drama.episodes?.size ?: 0
            this.sourceTag = scene
            this.ticketType = amount
        },AddMovieTicketFallbackSuccess(drama,episodeIndex,this,index), AddMovieTicketFallbackError(drama,episodeIndex,this,index))
    }

    /**
     * With the debug switch on, cb is never called. Otherwise it always receives two amounts, and
     * 0.0 stands for any that has no valid cache.
     */
    fun queryWithdrawAmounts(a: Activity, cb: ((Double, Double) -> Unit)) {
        if (DramaDebug.isSwitchOn()) {
            return
        }
        val caches = ComponentManager.getRegistry().getSyhService()
        val group = GroupStrings
        // The red-packet amount is the first valid cache under the primary label, queried with 5.
        // An empty list triggers a page-ad preload and yields 0.0.
        val redPacketAmount = caches.getValidCaches(group.getPrimaryLabel(), 5).let {
            if (it.isNotEmpty()) it[0].amount else {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val message = group.getPrimaryLabel() + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                preloadUnLockShowKPA(a)
                0.0
            }
        }
        var rewardAmount = 0.0
        val unlockAd = pickUnlockAd()
        val slotId = unlockAd?.param?.slotId
        // The reward amount is read from caches keyed by the chosen unlock loader's slot id,
        // queried with 6. An empty list reloads that slot instead.
        if (slotId != null) {
            val list = ComponentManager.getRegistry().getSyhService().getValidCaches(slotId, 6)
            if (list.isNotEmpty()) {
                rewardAmount = list[0].amount
            } else {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val message = slotId + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                reloadUnlockAdIfChanged()
            }
        }
        cb(redPacketAmount, rewardAmount)
    }

    /**
     * A fresh loader for the chosen slot is shown only when its id differs from lastUnlockSlotId.
     */
    fun reloadUnlockAdIfChanged() {
        val ad = pickUnlockAd()
        if (ad != null) {
            val id = ad.param.slotId
            if (id != null) {
                // A repeated id returns here, so the unlock-success preload below is skipped as
                // well; a null loader or id still reaches it.
                if (lastUnlockSlotId == id) {
                    return
                }
                AdLoader2(AdRequest().apply {
                    activity = host?.activity
                    slotId = id
                }).showIfLoaded()
                // Recorded after showIfLoaded, so the next call with the same id returns early.
                lastUnlockSlotId = id
            }
        }
        val activity = host?.activity
        activity?.let { preLoadUnLockSuccessAd(it) }
    }

    /**
     * 展示解锁完成的广告，是否展示由checkUnLockSuccessSplashFlag决定
     */
    fun checkShowUnLockSuccessAd() {
        checkUnLockSuccessSplashFlag { needShow ->
            if (needShow) {
                ACompareLoadCenter.instance.startLoading(loadCenter)
            }
        }
    }

    fun getCurrentHost(): DramaPlayView? {
        return host
    }

    fun setCurrentHost(host: DramaPlayView?) {
        this.host = host
    }

    /**
     * If pickRewardAd yields null, cb is never called; otherwise createRewardCallback passes cb
     * the loader on success and null on error.
     */
    fun showRewardAd(cb: ((AdLoader2?) -> Unit)) {
        val ad = pickRewardAd() ?: return
        ad.setListener(createRewardCallback(cb,ad))
        ad.showWithDefaultTimeout()
    }

    /**
     * Only a balance lookup is started here; AddMovieTicketCallback receives amount and
     * episodeIndex to finish the work.
     */
    fun addMovieTicketDirect(drama: DramaItem, amount: Int, episodeIndex: Int) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        DataCenter.Companion.getInstance().getBalanceInfo(AddMovieTicketCallback(drama,this,episodeIndex,amount))
    }

    /**
     * Mode default shows the pause ad only for guide 1005, and mode four only for guide 5 or 6;
     * any other mode does nothing.
     */
    fun showAOnPause(a: Activity) {
        OperateModeUtil.getInstance().getOperateMode { operateMode ->
            if (operateMode == OperateModeUtil.MODE_DEFAULT) {
                DataCenter.Companion.getInstance().getWithdrawGuideTest(showAOnPauseCallback1(this, a))
            } else if (operateMode == OperateModeUtil.MODE_FOUR) {
                DataCenter.Companion.getInstance().getWithdrawGuideTest(showAOnPauseCallback2(this, a))
            }
        }
    }

    /**
     * Returns the ad id as a string only when the chosen reward loader has a placement id;
     * otherwise it returns null.
     */
    fun getCurrentRewardId(): String? {
        val ad = pickRewardAd() ?: return null
        return when {
            ad.adInfo.placementId != null -> ad.adInfo.adId.toString()
            else -> null
        }
    }

    /**
     * The callback and operatePos are passed unchanged to requestTimeString once the ad closes.
     */
    fun watchRedEnvelopeAd(callback: Int, operatePos: Int, txt: (() -> Unit), schedule: ((message: String?) -> Unit)) {
        val ad = pickRewardAd() ?: return
        ad.setListener(object : AdListener() {
            // A failure reports null to schedule, but only while a host is attached.
            override fun onAdFailed(error: String?) {
                super.onAdFailed(error)
                (host)?.let { schedule.invoke(null) }
            }

            // The reward slot is reloaded before the closing request, so the next pick can use a
            // fresh loader.
            override fun onAdClosed() {
                super.onAdClosed()
                reloadRewardAdIfChanged()
                DataCenter.Companion.getInstance().requestTimeString(callback, operatePos, 1
                , watchRedEnvelopeAdClosedCallback(this@DramaPlayPresenter,schedule)
                )
            }

            // txt runs before the ad is shown with a tip over the host's current activity.
            override fun onAdLoaded() {
                super.onAdLoaded()
                txt.invoke()
                ad.showWithTip(getCurrentHost()?.activity, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
        })
        ad.showWithDefaultTimeout()
    }

    /**
     * Mirrors reloadUnlockAdIfChanged with lastRewardSlotId but has no unlock-success preload
     * step.
     */
    fun reloadRewardAdIfChanged() {
        val ad = pickRewardAd()
        if (ad != null) {
            val id = ad.param.slotId
            if (id != null) {
                if (lastRewardSlotId == id) {
                    return
                }
                AdLoader2(AdRequest().apply {
                    activity = host?.activity
                    slotId = id
                }).showIfLoaded()
                lastRewardSlotId = id
            }
        }
    }

    private fun showPageAd(a: Activity, listener: CPOnSPage.ListenerAdapter, timeout: Long) {
        // The page ad is created once with the Activity of the first call; later calls reuse it
        // and only swap the listener and timeout.
        if (pageAd == null) {
            pageAd = AdLoader2(AdRequest().apply {
                activity = a
                slotId = GroupStrings.getPrimaryLabel()
                // Users in the test group get the full screen width; the rest get 77%, so 1080 px
                // becomes 831. The height is 77% in both cases, so 2400 px becomes 1848.
                val screenWidth = if (UserGroupTestManager.instance.isInUserGroup()) {
                    ScreenUtils.getScreenWidth()
                } else {
                    (ScreenUtils.getScreenWidth() * 0.77).toInt()
                }
                container = FrameLayout(a).apply {
                    left = 0
                    right = screenWidth
                    top = 0
                    bottom = (ScreenUtils.getScreenHeight() * 0.77).toInt()
                }
            })
        }
        pageAd?.setListener(UnlockAdListener(a, listener,this))
        pageAd?.showWithTimeout(timeout)
    }


    /** The operate mode is known: the user's movie tickets decide whether the episode unlocks with one. */
    private fun requestUserMovieTicketCallback(episode: DramaItem.Episode, presenter: DramaPlayPresenter, userInfo: UserInfo?): (Int) -> Unit = {
        DataCenter.Companion.getInstance().requestUserMovieTicket { current, _ ->
            if ((current ?: 0) > 0) {
                // A null ticket count counts as 0, so only a positive count lets the episode
                // unlock with a ticket.
                presenter.host?.canUserMovieTicket(episode, userInfo)
            } else {
                presenter.host?.canNotUserMovieTicket(episode)
            }
        }
    }

    /**
     * The host receives the drama, the awarded count and DataCenter's current ticket total in one
     * UserInfo, plus the count again.
     */
    private fun addMovieTicketByOverCallback(drama: DramaItem, presenter: DramaPlayPresenter, episodeIndex: Int): (Int) -> Unit = { count ->
        presenter.host?.addMovieTicketByOverSuccess(UserInfo().apply {
            userSettings = drama
            awardMovieTickets = count
            currentMovieTickets = DataCenter.getInstance().currMovieTicket
        }, count)
    }

    /**
     * A RequestCallback is returned as the AdListener, so a load reports through onAdLoaded and a
     * failure through onError.
     */
    private fun createRewardCallback(cb: (AdLoader2?) -> Unit, ad: AdLoader2): AdListener = object : RequestCallback() {
        override fun onAdLoaded() {
            super.onAdLoaded()
            cb(ad)
        }

        override fun onError(message: String?) {
            super.onError(message)
            cb(null)
            // The reward slot is reloaded on BackgroundExecutor after cb has already received
            // null.
            BackgroundExecutor.post {
                reloadRewardAdIfChanged()
            }
        }
    }

    /**
     * Used in mode default: only guide 1005 leads on to showOrPreloadAOnPause.
     */
    private fun showAOnPauseCallback1(presenter: DramaPlayPresenter, a: Activity): (Int) -> Unit = { guide ->
        if (guide == 1005) {
            presenter.showOrPreloadAOnPause(a)
        }
    }

    /**
     * Used in mode four: guide values 5 and 6 both lead on to showOrPreloadAOnPause.
     */
    private fun showAOnPauseCallback2(presenter: DramaPlayPresenter, a: Activity): (Int) -> Unit = { guide ->
        if (guide == 5 || guide == 6) {
            presenter.showOrPreloadAOnPause(a)
        }
    }

    /**
     * schedule receives the message only while the presenter still has a host.
     */
    private fun watchRedEnvelopeAdClosedCallback(presenter: DramaPlayPresenter, schedule: ((message: String?) -> Unit)): (String?) -> Unit = { message ->
        presenter.host?.let { schedule.invoke(message) }
    }
}

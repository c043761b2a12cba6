/*
 * Hosts a short-drama player screen: it asks its presenter for a drama's details, fills the title,
 * status and episode labels, embeds the player widget's fragment, and returns a listener that
 * reacts to the player's play, resume, progress, index-change, completion, unlock-check and reward
 * callbacks. The watched position is kept in cumulativeViewsMiss against the timestamp
 * startPlayTimeByRecord. The player callbacks, the app-background listener and onDestroyView
 * update it and store it per drama in AppDataStore, so the first play of a later visit can seek
 * back to it. Pause and resume requests arrive as PlayEvent bus events, and unlocking goes out
 * through dramaPlayCallBack and comes back through dramaRewardArrived.
 */
package com.syvetor.drama.play.csj

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.syvetor.drama.R
import com.syvetor.drama.base.BasePresenterFragment2
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.notification.DramaNotificationManagement
import com.syvetor.drama.play.DramaPlayActivity
import com.syvetor.drama.play.SelectEpisodeDialog
import com.syvetor.drama.util.OperateModeUtil
import com.syvetor.drama.util.UserGroupTestManager
import com.syvetor.drama.util.UserUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppDataStore
import unnamed.BackgroundExecutor2
import unnamed.CsjDramaPlayContract
import unnamed.DebugConfig
import unnamed.DimenUtils
import unnamed.DpWidget
import unnamed.DramaEventListener
import unnamed.DramaEventTracker
import unnamed.DramaInfo
import unnamed.DramaItem
import unnamed.LogFileWriter
import unnamed.PlayEvent
import unnamed.StringDecoder
import unnamed.StringTruncator
import unnamed.UserInfo

/**
 * 短剧播放页面（穿山甲）
 * 获取短剧详情，承载播放组件，并处理播放过程中的各类回调。
 */
@Route(path = "/Drama/CSJDramaPlayFragment")
@SuppressLint("UseRequireInsteadOfGet")
class CSJDramaPlayFragment : BasePresenterFragment2<CSJDramaPlayPresenter>(),
        CsjDramaPlayContract {

    /**
     * Each lookup runs once, on first access. If that first access happens while the fragment has
     * no view, the cached result is null for the rest of this instance's life.
     */
    private val dramaTitle by lazy { view?.findViewById<TextView>(R.id.drama_title) }
    private val dramaEpisode by lazy { view?.findViewById<TextView>(R.id.drama_episode) }
    private val dramaEpisodeDesc by lazy { view?.findViewById<TextView>(R.id.drama_episode_desc) }
    private val dramaStatus by lazy { view?.findViewById<TextView>(R.id.drama_status) }
    private val flBottom by lazy { view?.findViewById<ViewGroup>(R.id.fl_bottom) }
    private val selectEpisode by lazy { view?.findViewById<TextView>(R.id.select_episode) }

    private val flBottom2 by lazy { view?.findViewById<ViewGroup>(R.id.fl_bottom2) }
    private val dramaEpisodeTitle by lazy { view?.findViewById<TextView>(R.id.drama_episode_title) }
    private val dramaEpisodeTotal by lazy { view?.findViewById<TextView>(R.id.drama_episode_total) }
    private val selectEpisode2 by lazy { view?.findViewById<TextView>(R.id.select_episode2) }

    private val dramaEpisodeMoreMoney by lazy { view?.findViewById<TextView>(R.id.drama_episode_more_money) }

    internal val ivArrow by lazy { view?.findViewById<ImageView>(R.id.iv_arrow) }
    internal val topDramaEpisode by lazy { view?.findViewById<TextView>(R.id.top_drama_episode) }
    /**
     * Converted to pixels once, when the fragment is built. dp62 is the top margin used in operate
     * mode 5.
     */
    internal val dp16 = DimenUtils.dimenToPx(R.dimen.gz_dp_16)
    internal val dp62 = DimenUtils.dimenToPx(R.dimen.gz_dp_62)

    private var dramaItem: DramaItem? = null

    /**
     * Set by onRewardRequested when the requested episode exists. dramaRewardArrived completes it
     * once and then clears it.
     */
    private var showAdIfNeededCallback: DramaEventListener.RewardCallback? = null

    /**
     * Stays null until requestDramaDetailResultDpWidget runs, so every use goes through ?. and
     * does nothing before then.
     */
    internal var gzDPWidget: DpWidget? = null

    var dramaPlayCallBack: DramaPlayActivity.DramaPlayCallback? = null

    /**
     * Remaining milliseconds before viewDramaFinishRunnable should fire. onPlayProgress subtracts
     * the play time since startPlayTime, onDPVideoResume reposts the runnable with what is left,
     * and onDPVideoPlay resets it to null. Example: 10000 left and 4000 ms played gives 6000, and
     * the next resume posts the runnable with a 6000 ms delay.
     */
    internal var currentViewFinishEpisode: Long? = null
    internal var viewDramaFinishRunnable: Runnable? = null

    /**
     * Filled by the router from the DRAMA_ID key. lazyFetchData sends it unchanged to
     * requestDramaDetail.
     */
    @Autowired(name = "DRAMA_ID")
    @JvmField
    var dramaId: String = ""

    @Autowired(name = "MODULE_NAME")
    @JvmField
    var moduleName: String = ""

    @Autowired(name = "SEARCH_KEYWORDS")
    @JvmField
    var searchKeywords: String = ""

    /**
     * When non-empty, the first resume reports a show event once. It is also written into
     * drama.cacheKey on every play.
     */
    @Autowired(name = "CONTINUE_ENTRANCE")
    @JvmField
    var continueEntrance: String = ""

    @Autowired(name = "MODULE_ORDER")
    @JvmField
    var moduleOrder: Int = 0

    /**
     * startPlayTime is the time base for the currentViewFinishEpisode countdown.
     * startPlayTimeByRecord is the base for the recorded position in cumulativeViewsMiss.
     */
    private var startPlayTime: Long = 0
    private var startPlayTimeByRecord: Long = 0
    private var endPlayTime: Long = 0
    /**
     * Watched position in milliseconds. Example: onDPVideoProgress sets it to 42000 and stamps the
     * time; if the app goes to the background 5000 ms later, 47000 is stored for this drama.
     */
    internal var cumulativeViewsMiss: Long = 0

    /**
     * Stays true after pauseVideo, so a later onDPVideoPlay pauses again. resumeVideo clears it.
     */
    private var needPauseVideo = false

    /**
     * Resumes playback by calling the widget fragment's onResume and setting its visible hint to
     * true. It first drops anything queued on videoStatusChangeHandler.
     */
    internal fun resumeVideo() {
        videoStatusChangeHandler.removeCallbacksAndMessages(null)
        gzDPWidget?.apply {
            passiveResume = true
            fragment?.onResume()
            fragment?.setUserVisibleHint(true)
        }
        needPauseVideo = false
    }

    private var passiveResume = false

    private var passivePause = false

    /**
     * Pauses playback by driving the widget fragment's onPause and clearing its visible hint.
     * needPauseVideo is left true on return, so the next onDPVideoPlay callback pauses the new
     * clip as well.
     */
    internal fun pauseVideo() {
        gzDPWidget?.apply {
            passivePause = true
            needPauseVideo = false
            fragment?.onPause()
            fragment?.setUserVisibleHint(false)
        }
        needPauseVideo = true
    }

    /**
     * True only until the first onDPVideoPlay, so the restore seek happens at most once per
     * fragment instance.
     */
    private var needAutoJumpCumulativeViewsMiss = true

    /**
     * Set on every play and by the first continue-entrance show report. Once set, onDPVideoResume
     * no longer sends that report.
     */
    private var callContinueEntrance = false

    // 已解锁的剧集列表，拦截检查时跳过这些剧集
    internal val hasUnLockList: MutableList<DramaItem.Episode> = mutableListOf()

    /**
     * Becomes the drama's sourceTag unless DataCenter holds cached info, whose sourceTag then
     * takes its place.
     */
    var sessionId: String = ""

    /**
     * On going to the background, adds the time since the last stamp to the position and stores
     * it, so the position survives if the process is killed.
     */
    private val onAppStatusChangedListener = object : Utils.OnAppStatusChangedListener {
        override fun onForeground(activity: Activity?) {
        }

        override fun onBackground(activity: Activity?) {
            cumulativeViewsMiss = cumulativeViewsMiss + (SystemClock.elapsedRealtime() - startPlayTimeByRecord)
            AppDataStore.setStoredValue(dramaItem, cumulativeViewsMiss)
        }
    }

    override fun layoutResID() = R.layout.gz_drama_play_csj_fragment

    /**
     * Logs two events and then asks for details. The answer arrives in requestDramaDetailResult.
     */
    override fun lazyFetchData() {
        LogFileWriter.logEvent(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        LogFileWriter.logEvent(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        presenter.requestDramaDetail(dramaId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Positions 1 to 3 show the second bottom bar; any other position shows the first. The
        // height change is posted so it runs after layout, once height is measured. With the
        // navigation bar visible, a bar measured at 200px with 16dp = 48px becomes 152px.
        UserUtil.needShowNewUserRedPocket { b, position ->
            when (position) {
                1 -> {
                    flBottom2?.visibility = View.VISIBLE
                    flBottom2?.post {
                        activity?.run {
                            if (BarUtils.isNavBarVisible(window)) {
                                flBottom2?.apply {
                                    layoutParams.height =
                                        height - DimenUtils.dimenToPx(R.dimen.gz_dp_16)
                                    requestLayout()
                                }
                            }
                        }
                    }
                }

                2 -> {
                    flBottom2?.visibility = View.VISIBLE
                    flBottom2?.post {
                        activity?.run {
                            if (BarUtils.isNavBarVisible(window)) {
                                flBottom2?.apply {
                                    layoutParams.height =
                                        height - DimenUtils.dimenToPx(R.dimen.gz_dp_16)
                                    requestLayout()
                                }
                            }
                        }
                    }
                }

                3 -> {
                    flBottom2?.visibility = View.VISIBLE
                    flBottom2?.post {
                        activity?.run {
                            if (BarUtils.isNavBarVisible(window)) {
                                flBottom2?.apply {
                                    layoutParams.height =
                                        height - DimenUtils.dimenToPx(R.dimen.gz_dp_16)
                                    requestLayout()
                                }
                            }
                        }
                    }

                }

                else -> {
                    flBottom?.visibility = View.VISIBLE
                    flBottom?.post {
                        activity?.run {
                            if (BarUtils.isNavBarVisible(window)) {
                                flBottom?.apply {
                                    layoutParams.height =
                                        height - DimenUtils.dimenToPx(R.dimen.gz_dp_16)
                                    requestLayout()
                                }
                            }
                        }

                    }
                }
            }
        }
        // Paired with the unregister calls in onDestroyView. Without those, the bus and app-status
        // listener would keep calling a dead view.
        EventBus.getDefault().register(this)
        AppUtils.registerAppStatusChangedListener(onAppStatusChangedListener)

        // Mode 5 moves the close arrow and the top episode label down to a 62dp top margin. The
        // cast requires their parents to be FrameLayouts. Every other mode passes the fragment to
        // a DataCenter check through a lambda object.
        OperateModeUtil.getInstance().getOperateMode {
            when(it){
                5 -> {
                    ivArrow?.post {
                        ivArrow?.apply {
                            (layoutParams as FrameLayout.LayoutParams).apply {
                                topMargin = dp62
                            }
                            requestLayout()
                        }
                    }

                    topDramaEpisode?.post {
                        topDramaEpisode?.apply {
                            (layoutParams as FrameLayout.LayoutParams).apply {
                                topMargin = dp62
                            }
                            requestLayout()
                        }
                    }
                }


                else -> {
                    DataCenter.instance.isLotteryAndLevelWithdrawVersion(CSJDramaPlayFragmentOnViewCreatedLambda3(this@CSJDramaPlayFragment))
                }

            }

        }
        ivArrow?.setOnClickListener {
            closeOnClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        selectEpisode?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        selectEpisode2?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    /**
     * Only forwards to the host callback. With no callback set, a close click does nothing.
     */
    override fun closeOnClick() {
        dramaPlayCallBack?.closeOnClick()

    }

    override fun newBasePresenter(): CSJDramaPlayPresenter {
        return CSJDramaPlayPresenter(this)
    }
    /**
     * State 0 pauses and any other state resumes. The work is handed to BackgroundExecutor2 and is
     * not run inside the subscriber call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun videoStatusChange(event: PlayEvent) {
        BackgroundExecutor2.post(Runnable {
            if (event.state == 0) {
                pauseVideo()
            } else {
                resumeVideo()
            }
        })
    }

    /**
     * Adds the last stretch of watching to the position and stores it. It also cancels a pending
     * finish runnable so it cannot fire after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        AppUtils.unregisterAppStatusChangedListener(onAppStatusChangedListener)
        gzDPWidget?.destroy()
        EventBus.getDefault().unregister(this)
        cumulativeViewsMiss =
            cumulativeViewsMiss + (SystemClock.elapsedRealtime() - startPlayTimeByRecord)
        AppDataStore.setStoredValue(dramaItem, cumulativeViewsMiss)
        viewDramaFinishRunnable?.let { BackgroundExecutor2.remove(it) }
    }

    /**
     * Created on first use, on the main looper. In the code shown it is only cleared, in
     * resumeVideo.
     */
    private val videoStatusChangeHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * A null detail shows a toast (plus one more in debug builds) and leaves the page by pressing
     * back. Otherwise it notifies the host and keeps the item. It then wires the episode selector,
     * fills the labels, starts building the player through the presenter, and settles the
     * sourceTag before caching the item in DataCenter.
     */
    @SuppressLint("")
    override fun requestDramaDetailResult(dramaItem: DramaItem?) {
        LogFileWriter.logEvent(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (dramaItem == null)
        )
        if (dramaItem == null) {
            if (DebugConfig.isDebug()) {
                ToastUtils.showShort(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
            ToastUtils.showShort(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            activity?.onBackPressed()
            return
        }

        dramaPlayCallBack?.onDramaItemChanged(dramaItem)

        this.dramaItem = dramaItem
        dramaItem.cacheKey = dramaItem.cacheKey

        LogFileWriter.logEvent(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (selectEpisode == null)
        )

        // The click pauses playback by posting PlayEvent(0), which videoStatusChange turns into
        // pauseVideo, and opens the episode dialog. The dialog's last callback resets the stored
        // position to 0 after 500 ms, so the next visit starts from the beginning.
        UserUtil.needShowNewUserRedPocket { b, position ->
            (when (position) {
                1 -> selectEpisode2
                2 -> selectEpisode2
                3 -> selectEpisode2
                else -> selectEpisode
            })?.setOnClickListener {
                DramaEventTracker.trackDramaExit(dramaItem, moduleName, moduleOrder, searchKeywords)
                EventBus.getDefault().post(PlayEvent(0))
                activity?.let { it1 ->
                    SelectEpisodeDialog.showDialog(
                        it1,
                        dramaItem,
                        CSJRequestDramaDetailResultLambda1(this, dramaItem),
                        CSJRequestDramaDetailResultLambda2(this, dramaItem),
                        {
                            activity?.window?.decorView?.postDelayed({
                                AppDataStore.setStoredValue(dramaItem, 0)
                            }, 500)
                        })
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }

        // Passes the title through StringTruncator with a limit of 15. The same cut title is used
        // by both bottom bars.
        val dramaTitle = StringTruncator.truncate(dramaItem.gzdpDrama.title, 15)
        this.dramaTitle?.text = dramaTitle
        // Status 0 picks one label and any other status picks the other. The episode-description
        // and total lines below branch the same way.
        this.dramaStatus?.text = if (dramaItem.gzdpDrama.status == 0) StringDecoder.decode(byteArrayOf(), byteArrayOf()) else StringDecoder.decode(byteArrayOf(), byteArrayOf())
        this.dramaEpisode?.text = "${dramaItem.gzdpDrama.current}"
        this.topDramaEpisode?.text = "${dramaItem.gzdpDrama.current}"
        this.dramaEpisodeDesc?.text = if (dramaItem.gzdpDrama.status == 0) dramaTitle + "" + dramaItem.gzdpDrama.total + StringDecoder.decode(byteArrayOf(), byteArrayOf()) else dramaTitle + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dramaItem.gzdpDrama.total + ""

        this.dramaEpisodeTitle?.text = dramaTitle
        this.dramaEpisodeTotal?.text =
            if (dramaItem.gzdpDrama.status == 0) dramaItem.gzdpDrama.total.toString() + StringDecoder.decode(byteArrayOf(), byteArrayOf()) else StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dramaItem.gzdpDrama.total + ""
        // The amount is the total episode count times the returned rate, truncated toward zero.
        // Example: 80 episodes at 0.35 gives 28.
        DataCenter.instance.getEpisodeBalanceAward { d ->
            this.dramaEpisodeMoreMoney?.text =
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (dramaItem.gzdpDrama.total * d).toInt() + ""
        }
        // Skipped when the fragment has no context at this point.
        context?.let { presenter.createDramaDetail(it, dramaItem) }


        dramaItem.sourceTag = sessionId
        // Cached info in DataCenter wins over sessionId. After its tag is copied, the current
        // drama in DataCenter is set to null.
        if (DataCenter.instance.getCachedInfo() != null && this.dramaItem != null) {
            val cachedInfo = DataCenter.instance.getCachedInfo()
            this.dramaItem!!.sourceTag = cachedInfo?.sourceTag
            DataCenter.instance.setCurrentDrama(null)
        } else if (this.dramaItem != null) {
            this.dramaItem!!.sourceTag = dramaItem.sourceTag
        }
        DataCenter.instance.setCacheConfig(this.dramaItem)
        DramaNotificationManagement.getInstance().observeLoginState()
    }

    /**
     * Builds the player listener around this drama. Each callback below reads and changes the
     * timing fields shared with this fragment.
     */
    override fun requestDramaDetailOnIGZDPDramaListener(drama: DramaItem): DramaEventListener {
        return object : DramaEventListener() {

            /**
             * Cancels a pending finish runnable and takes the play time since startPlayTime off
             * the remaining countdown. After a pause forced by pauseVideo, it reports a simple
             * event once, then tells the host the current episode.
             */
            override fun onPlayProgress(map: Map<String, Any?>?) {
                super.onPlayProgress(map)

                viewDramaFinishRunnable?.let {
                    BackgroundExecutor2.remove(viewDramaFinishRunnable)
                }
                currentViewFinishEpisode?.let {
                    currentViewFinishEpisode =
                        it - (SystemClock.elapsedRealtime() - startPlayTime)
                }

                if (passivePause) {
                    DramaEventTracker.trackDramaSimple(
                        drama,
                        moduleName,
                        moduleOrder,
                        searchKeywords
                    )
                    passivePause = false
                }

                dramaPlayCallBack?.onProgressChanged(drama.gzdpDrama.current)
            }

            /**
             * Reads the episode index from the map. A missing key or a value of the wrong type is
             * thrown and swallowed, so nothing happens. The reward callback is kept only when the
             * episode exists, and the host then starts unlocking it.
             */
            override fun onRewardRequested(
                info: DramaInfo?,
                callback: DramaEventListener.RewardCallback?,
                map: Map<String, Any?>?
            ) {
                map?.let { _map ->
                    try {
                        val dramaIndex = _map[StringDecoder.decode(byteArrayOf(), byteArrayOf())] as Int
                        val unLockEpisode: DramaItem.Episode? =
                            drama.getEpisode(dramaIndex)
                        unLockEpisode?.let {
                            showAdIfNeededCallback = callback


                            dramaPlayCallBack?.onUnlockEpisode(unLockEpisode)
                        }
                    } catch (e: Exception) {
                    }
                }
            }

            /**
             * A new clip starts here. The current episode is updated from the map, the recorded
             * position is reset to 0 with a new stamp, and the restore seek runs once. The finish
             * countdown is cleared, progress is reported, and a pending pause is applied.
             */
            override fun onDPVideoPlay(map: Map<String, Any?>?) {
                super.onDPVideoPlay(map)
                map?.let {
                    try {
                        drama.gzdpDrama.current = it[StringDecoder.decode(byteArrayOf(), byteArrayOf())] as Int
                    } catch (e: Exception) {
                    }
                }


                dramaPlayCallBack?.onDurationChanged(drama.gzdpDrama.current)

                callContinueEntrance = true
                cumulativeViewsMiss = 0
                startPlayTimeByRecord = SystemClock.elapsedRealtime()
                // 首次播放时跳转到上次记录的播放位置
                if (needAutoJumpCumulativeViewsMiss) {
                    val cachedViewsMiss = AppDataStore.getStoredValue(drama)
                    // The seek is skipped when nothing is stored or the user is in
                    // UserGroupTestManager's OS-version list, but the one-time flag below is
                    // cleared either way.
                    if (cachedViewsMiss > 0 && !UserGroupTestManager.instance.isInOsVersionList()) {
                        gzDPWidget?.apply {
                            // Seeks 3 seconds before the stored point. Example: 60000 stored gives
                            // a seek to 57000, which also becomes the new recorded position.
                            val seekPosition = cachedViewsMiss - 3000
                            this.seekTo(this.currentDramaIndex - 1, seekPosition)
                            cumulativeViewsMiss = seekPosition
                            startPlayTimeByRecord = SystemClock.elapsedRealtime()
                        }
                    }
                    needAutoJumpCumulativeViewsMiss = false
                }

                currentViewFinishEpisode = null

                viewDramaFinishRunnable?.let {
                    BackgroundExecutor2.remove(viewDramaFinishRunnable)
                }
                startPlayTime = SystemClock.elapsedRealtime()
                val dramaIndex = drama.gzdpDrama.current
                // internalId records the playing episode. onDPVideoComplete compares it with the
                // total to find the last episode, and onDPVideoIndexChanged checks that it is set
                // before reporting.
                drama.internalId = dramaIndex

                drama.cacheKey = continueEntrance
                // Reports the watched episode. The two lambda objects receive this fragment and
                // the episode index for the outcomes of the report.
                drama.gzdpDrama?.let { dramaInfo ->
                    DataCenter.instance.reportWatchProgress(
                        drama,
                        dramaInfo.id,
                        dramaIndex,
                        1,
                        dramaInfo.title,
                        dramaInfo.type,
                        1,
                        CSJDPVideoPlay3Lambda1(this@CSJDramaPlayFragment, drama, dramaIndex),
                        CSJDPVideoPlay3Lambda2(this@CSJDramaPlayFragment,dramaIndex)
                    )
                }

                // Takes the clip duration from the map and asks DataCenter for the finish ratio. A
                // missing or mistyped duration is thrown and swallowed, so the request is skipped.
                map?.apply {
                    try {
                        val videoDuration = this[StringDecoder.decode(byteArrayOf(), byteArrayOf())] as Int
                        DataCenter.instance.fetchFinishEpisodeRatio(
                            CSJDPVideoPlay4Lambda(
                                this@CSJDramaPlayFragment,
                                videoDuration,
                                drama,
                                dramaIndex
                            )
                        )
                    } catch (e: Exception) {

                    }
                }

                // Keeps a pause requested before this clip started in force, since a new clip
                // would otherwise play.
                if (needPauseVideo) {
                    pauseVideo()
                    needPauseVideo = false
                }
            }

            /**
             * Sets the recorded position to the time since the last stamp, then restamps both time
             * bases. It restarts the finish countdown and sends at most one show report for each
             * of the two cases below.
             */
            override fun onDPVideoResume(map: Map<String, Any?>?) {
                super.onDPVideoResume(map)

                cumulativeViewsMiss =
                    SystemClock.elapsedRealtime() - startPlayTimeByRecord
                startPlayTimeByRecord = SystemClock.elapsedRealtime()
                startPlayTime = SystemClock.elapsedRealtime()

                viewDramaFinishRunnable?.let {
                    currentViewFinishEpisode?.let {
                        // A negative remaining time means the threshold passed while paused, so
                        // the runnable runs at once. Otherwise it is reposted with the time left.
                        if (it < 0) {
                            viewDramaFinishRunnable?.run()
                        } else {
                            BackgroundExecutor2.remove(viewDramaFinishRunnable)
                            BackgroundExecutor2.postDelayed(viewDramaFinishRunnable, it)
                        }
                    }
                }

                if (passiveResume) {
                    DramaEventTracker.trackDramaShow(
                        drama,
                        moduleName,
                        moduleOrder,
                        searchKeywords
                    )
                    passiveResume = false

                }
                // Applies only when the page was opened with a continue entrance and no play or
                // earlier report has set the flag yet.
                if (!TextUtils.isEmpty(continueEntrance) && !callContinueEntrance) {
                    DramaEventTracker.trackDramaShow(
                        drama,
                        moduleName,
                        moduleOrder,
                        searchKeywords
                    )
                    callContinueEntrance = true

                }

                passivePause = false
                dramaPlayCallBack?.onIndexChanged(drama.gzdpDrama.current)
            }

            /**
             * Cancels the finish runnable and reports the change when an episode was recorded. It
             * then updates the current episode and both episode labels from the map. The label
             * updates are outside the try, so they still run if the cast fails.
             */
            override fun onDPVideoIndexChanged(
                index: Int,
                map: Map<String, Any?>?
            ) {
                super.onDPVideoIndexChanged(index, map)


                viewDramaFinishRunnable?.let {
                    BackgroundExecutor2.remove(viewDramaFinishRunnable)
                }

                drama.internalId?.let {
                    DramaEventTracker.trackDramaFlag(
                        drama,
                        moduleName,
                        moduleOrder,
                        searchKeywords
                    )
                }


                map?.let {
                    try {
                        drama.gzdpDrama.current = it[StringDecoder.decode(byteArrayOf(), byteArrayOf())] as Int
                        drama.internalId?.let {
                            DramaNotificationManagement.getInstance().observeUserState()
                        }
                    } catch (e: Exception) {
                    }
                    dramaEpisode?.text = it[StringDecoder.decode(byteArrayOf(), byteArrayOf())].toString()
                    topDramaEpisode?.text = it[StringDecoder.decode(byteArrayOf(), byteArrayOf())].toString()
                }
            }

            /**
             * Notifies the host only after the last episode. Example: with 60 episodes, completion
             * fires the update only when internalId is 60.
             */
            override fun onDPVideoComplete(map: Map<String, Any?>?) {
                super.onDPVideoComplete(map)
                // 最后一集播放完成时通知回调
                if (drama.internalId == drama.gzdpDrama.total) {
                    dramaPlayCallBack?.onDramaItemUpdated(drama)
                }
            }

            /**
             * Returns false, meaning no block, for any index already in hasUnLockList. Otherwise
             * the drama decides whether the episode is locked. Duplicate entries in the list
             * change nothing.
             */
            override fun onDPVideoInterceptCheck(
                info: DramaInfo?,
                index: Int,
                map: Map<String, Any?>?
            ): Boolean {
                // 检查当前剧集是否已经解锁
                hasUnLockList.forEach {
                    if (it.episodeIndex == index) {
                        return false
                    }
                }

                return drama.isEpisodeLocked(index)
            }

            /**
             * The player's reported time replaces the position, and the stamp restarts so
             * background and destroy add only time after this point.
             */
            override fun onDPVideoProgress(index: Int, time: Long) {
                super.onDPVideoProgress(index, time)

                cumulativeViewsMiss = time
                startPlayTimeByRecord = SystemClock.elapsedRealtime()
            }
        }
    }

    /**
     * Keeps the widget and adds its fragment to the container. commitAllowingStateLoss lets this
     * run after state is saved, at the cost of the add being lost if the state is restored. A tap
     * on the container forwards to the host as a reward click.
     */
    override fun requestDramaDetailResultDpWidget(gzDPWidget: DpWidget) {
        this.gzDPWidget = gzDPWidget
        val fragment = this.gzDPWidget?.fragment
        if (fragment != null) {
            childFragmentManager.beginTransaction()
                .add(R.id.fl_container, fragment, "")
                .commitAllowingStateLoss()
        }

        view?.findViewById<CsjPlayView?>(R.id.fl_container)?.let { view ->
            view.tapAction = Runnable {
                dramaPlayCallBack?.onRewardClick()
            }
        }
    }

    /**
     * Moves the player to the episode recorded in internalId and resumes playback. Nothing happens
     * when no drama or episode is recorded yet.
     */
    fun setLastLockDramaIndex() {
        dramaItem?.let { it ->
            if (it.gzdpDrama != null) {
                it.internalId?.toInt()?.let { p ->
                    gzDPWidget?.currentDramaIndex = p
                    resumeVideo()
                }
            }
        }
    }

    /**
     * Ends an unlock. It returns early when detached; otherwise it points the player at the
     * unlocked episode and reports the ticket balance using the user info, or the drama when the
     * info is null. It then completes the stored reward callback once and resumes the widget's
     * fragment directly, without going through resumeVideo.
     */
    fun dramaRewardArrived(unLockEpisode: DramaItem.Episode, info: UserInfo?) {
        if (isDetached) {
            return
        }

        gzDPWidget?.apply {
            currentDramaIndex = unLockEpisode?.episodeIndex!!
        }

        showAdIfNeededCallback?.let { callback ->
            if (info != null) {
                DramaEventTracker.trackDramaTicketBalance(
                    info.userSettings,
                    moduleName,
                    moduleOrder,
                    searchKeywords,
                    info
                )
            } else {
                DramaEventTracker.trackDramaTicketBalance(
                    dramaItem,
                    moduleName,
                    moduleOrder,
                    searchKeywords,
                    null
                )
            }

            callback.onDramaRewardArrived()
            showAdIfNeededCallback = null
        }

        gzDPWidget?.apply {
            fragment?.onResume()
            fragment?.setUserVisibleHint(true)
        }
    }

}

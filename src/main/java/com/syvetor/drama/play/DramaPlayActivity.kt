/*
 * The activity hosts a short-drama player and acts as the view of DramaPlayPresenter. At initView,
 * dramaSourceType picks either the CSJ or the KS player fragment; the KS fragment also needs tube
 * info in DataCenter. Both fragments get the same DramaPlayCallback and session id. Presenter
 * results about movie tickets, rewards and red packets come back here and become dialogs, loading
 * indicators, animations and red-envelope views. Loading uses two main-thread handlers, one that
 * delays showing and one that auto-hides. EventBus events and app foreground or background changes
 * feed in too, and onDestroy unregisters all of them and clears the pending work.
 */
package com.syvetor.drama.play

import android.animation.Animator
import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.syvetor.basis.base.dialog.LoadingV2Dialog
import com.syvetor.drama.R
import com.syvetor.drama.a.style.CPOnSPage
import com.syvetor.drama.base.BasePresenterActivity2
import com.syvetor.drama.constant.DramaRouterPath
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.play.csj.CSJDramaPlayFragment
import com.syvetor.drama.play.ks.KSDramaPlayFragment
import com.syvetor.drama.util.OperateModeUtil
import com.syvetor.drama.util.UserGroupTestManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BackgroundExecutor2
import unnamed.BalanceCallback
import unnamed.DebugConfig
import unnamed.DramaEventTracker
import unnamed.DramaItem
import unnamed.DramaPlayView
import unnamed.FloatWindowEvent
import unnamed.LoadingEvent
import unnamed.PermissionRequestDialog
import unnamed.PlayEvent
import unnamed.ProgressRedpackBean
import unnamed.RadarRedpackBean
import unnamed.SessionIdHelper
import unnamed.StringDecoder
import unnamed.WindowCompat
import unnamed.TitleBarOptions
import unnamed.TubeInfo
import unnamed.UserInfo
import java.lang.ref.WeakReference

@Route(path = "/Drama/DramaPlayActivity")
@SuppressLint("ResourceAsColor")
class DramaPlayActivity : BasePresenterActivity2<DramaPlayPresenter>(), DramaPlayView {

	/**
	 * Lets DramaPlayView users get this activity as an Activity without casting.
	 */
	override fun getActivity(): Activity = this

	/**页面启动来源*/
	@Autowired(name = "FROM")
	@JvmField
	var from: Int = 0

	/**剧目id*/
	@Autowired(name = "DRAMA_ID")
	@JvmField
	var dramaId: String = ""

	/**模块名称*/
	@Autowired(name = "MODULE_NAME")
	@JvmField
	var moduleName: String = ""

	/**模块顺序*/
	@Autowired(name = "MODULE_ORDER")
	@JvmField
	var moduleOrder: Int = 0

	/**搜索关键词*/
	@Autowired(name = "SEARCH_KEYWORDS")
	@JvmField
	var searchKeywords: String = ""

	/**
	 * Not read for any decision here; initView passes it unchanged to whichever player fragment it
	 * creates.
	 */
	@Autowired(name = "CONTINUE_ENTRANCE")
	@JvmField
	var continueEntrance: String = ""

	//剧目来源
	@Autowired(name = "DRAMA_SOURCE_TYPE")
	@JvmField
	var dramaSourceType = 1

	/**
	 * Created only when dramaSourceType is 1 and null otherwise, so the safe calls in this class
	 * reach only the fragment that exists.
	 */
	private var csjDramaPlayFragment: CSJDramaPlayFragment? = null

	/**
	 * Created for any source type other than 1. Whether it is null also picks branches in
	 * dramaRewardArrivedFail and unlockDramaDialogShow.
	 */
	internal var ksDramaPlayFragment: KSDramaPlayFragment? = null

	/**
	 * Nothing in this class assigns it. It may still be null when the quit tracking in onDestroy
	 * and the unlock dialogs receive it.
	 */
	internal var dramaItem: DramaItem? = null

	internal var flUseMovieTicketHideRunnable: Runnable? = null

	/**
	 * A new id is generated in each initView and copied into the fragment; onNewIntent copies the
	 * same value again.
	 */
	private var sessionId: String = ""

	/**
	 * Holds the extra-name constants read by initView and the helpers that start this screen
	 * through ARouter.
	 */
	companion object {

		/**剧目id*/
		@JvmField
		val DRAMA_ID: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

		/**模块名称*/
		@JvmField
		val MODULE_NAME: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

		/**页面启动来源*/
		@JvmField
		val FROM: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

		/**模块顺序*/
		@JvmField
		val MODULE_ORDER: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

		/**搜索关键词*/
		@JvmField
		val SEARCH_KEYWORDS: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

		@JvmField
		val CONTINUE_ENTRANCE: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

		//剧目来源
		@JvmField
		val DRAMA_SOURCE_TYPE: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

		@JvmField
		val TAG: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

		/**
		 * Sends the drama id, module name, module order and keywords as extras with a constant int
		 * 1, then navigates with the caller's context.
		 */
		fun openDramaPlay(
			dramaId: String,
			moduleName: String,
			moduleOrder: Int,
			searchKeywords: String,
			context: Context
		) {
			val path = StringDecoder.decode(byteArrayOf(), byteArrayOf())
			val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dramaId +
					StringDecoder.decode(byteArrayOf(), byteArrayOf()) + moduleName +
					StringDecoder.decode(byteArrayOf(), byteArrayOf()) + moduleOrder +
					StringDecoder.decode(byteArrayOf(), byteArrayOf()) + searchKeywords

			ARouter.getInstance()
				.build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
				.withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), dramaId)
				.withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), moduleName)
				.withInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), moduleOrder)
				.withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), searchKeywords)
				.withInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 1)
				.navigation(context)
		}

		/**
		 * Puts tubeInfo into DataCenter before navigating, so it is stored before the activity
		 * starts. Only a constant int 2 travels as an extra.
		 */
		fun openDramaWithCallback(
			context: Context,
			tubeInfo: TubeInfo,
		) {
			DataCenter.getInstance().setUserInfo(tubeInfo)
			ARouter.getInstance()
				.build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
				.withInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 2)
				.navigation(context)
		}

		/**
		 * 可以指定播放位置
		 */
		fun openDramaPlayWithOrder(
			dramaId: String,
			moduleName: String,
			moduleOrder: Int,
			searchKeywords: String,
			index: Int,
			context: Context
		) {
			val path = StringDecoder.decode(byteArrayOf(), byteArrayOf())
			val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dramaId +
					StringDecoder.decode(byteArrayOf(), byteArrayOf()) + moduleName +
					StringDecoder.decode(byteArrayOf(), byteArrayOf()) + moduleOrder +
					StringDecoder.decode(byteArrayOf(), byteArrayOf()) + searchKeywords
			// Same request as openDramaPlay plus an int index extra, which lets the caller choose
			// the episode where playback starts.
			ARouter.getInstance()
				.build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
				.withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), dramaId)
				.withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), moduleName)
				.withInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), moduleOrder)
				.withInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), index)
				.withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), searchKeywords)
				.withInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 1)
				.navigation(context)
		}
	}

	/**
	 * The contract the player fragments call back into. The single instance below is a
	 * DramaPlayCallBackImpl built around this activity.
	 */
	interface DramaPlayCallback {
		fun onDramaItemChanged(dramaItem: DramaItem)

		fun onDurationChanged(duration: Int)

		fun onStatusChanged(status: Int)

		fun onIndexChanged(index: Int)

		fun onDramaItemUpdated(dramaItem: DramaItem)

		fun closeOnClick()

		fun onRewardClick()

		fun onEpisodeSelected(episode: DramaItem.Episode)

		fun onUnlockEpisode(episode: DramaItem.Episode)

		fun onShowDialog()

		fun onDismiss()

		fun onProgressChanged(progress: Int)

		fun onCompleted()
	}

	/**
	 * Built once when the activity is constructed, so it already exists before initView hands it
	 * to either fragment.
	 */
	private var dramaPlayCallBack: DramaPlayCallback = DramaPlayCallBackImpl(this)

	/**
	 * Must run after a fragment is created and before its transaction is committed, so the
	 * fragment has its callback and session id when its lifecycle starts. onNewIntent calls it
	 * again, and a fragment that is null is simply skipped.
	 */
	private fun initDramaPlayFragment() {
		csjDramaPlayFragment?.dramaPlayCallBack = dramaPlayCallBack
		csjDramaPlayFragment?.sessionId = sessionId

		ksDramaPlayFragment?.dramaPlayCallBack = dramaPlayCallBack
		ksDramaPlayFragment?.sessionId = sessionId
	}

	@SuppressLint("")
	override fun initView() {
		// Registered before the KS early return, so onDestroy's unregister always has a matching
		// registration.
		EventBus.getDefault().register(this)
		sessionId = SessionIdHelper.generateSessionId()
		// The default is 1, so when the extra is absent the CSJ player is used; any other value
		// selects the KS player.
		if (dramaSourceType == 1) {
			csjDramaPlayFragment =
				ARouter.getInstance().build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
					.withString(DRAMA_ID, dramaId)
					.withString(MODULE_NAME, moduleName)
					.withInt(MODULE_ORDER, moduleOrder)
					.withString(SEARCH_KEYWORDS, searchKeywords)
					.withString(CONTINUE_ENTRANCE, continueEntrance)
					.navigation() as CSJDramaPlayFragment
			initDramaPlayFragment()
			// setMaxLifecycle caps the fragment at RESUMED. commitAllowingStateLoss commits even
			// if state has already been saved, at the cost of losing this transaction on restore.
			supportFragmentManager.beginTransaction().replace(
				R.id.fl_play_container,
				csjDramaPlayFragment!!
			).setMaxLifecycle(csjDramaPlayFragment!!, Lifecycle.State.RESUMED)
				.commitAllowingStateLoss()
		} else {
			// 判断金币信息
			if (DataCenter.getInstance().getTubeInfo() == null) {
				// Without tube info the KS player cannot start. The user is toasted (twice in
				// debug builds) and the screen backs out, and the return also skips the presenter
				// preloads and the listener registration below.
				if (DebugConfig.isDebug()) {
					ToastUtils.showShort(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
				}
				ToastUtils.showShort(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
				onBackPressed()
				return
			}
			ksDramaPlayFragment = ARouter.getInstance()
				.build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
				.withString(CONTINUE_ENTRANCE, continueEntrance)
				.navigation() as KSDramaPlayFragment
			initDramaPlayFragment()
			supportFragmentManager.beginTransaction().replace(
				R.id.fl_play_container,
				ksDramaPlayFragment!!
			).setMaxLifecycle(ksDramaPlayFragment!!, Lifecycle.State.RESUMED)
				.commitAllowingStateLoss()
		}

		// Reached only after a fragment was committed. Ad reloads, the progress red-envelope query
		// and the preloads start from here.
		presenter.reloadUnlockAdIfChanged()
		presenter.reloadRewardAdIfChanged()
		presenter.queryEarnProgressRedEnvelope()
		// Paired with the unregister in onDestroy.
		AppUtils.registerAppStatusChangedListener(onAppStatusChangedListener)
		// A launch with from equal to 1 shows the withdraw hint immediately; onNewIntent does the
		// same for a reused instance.
		if (from == 1) {
			dramaBalanceView.showWithdrawHint()
		}
		presenter.preloadAOnPause(this)
		presenter.preloadUnLockShowKPA(this)
		flUseMovieTicketCommonUser1.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
		flUseMovieTicketCommonUser2.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
	}

	/**
	 * The loading dialog appears only after 300 ms. A null balance bean marks this as a fresh
	 * request, not a replay of a saved one like those in onNewIntent and onResume.
	 */
	internal fun checkUseMovieTicket(episode: DramaItem.Episode) {
		showLoading("")// 加载中
		presenter.requestUserMovieTicket(episode, null)
	}

	/**
	 * Both safe calls are made, but only the fragment created in initView is non-null and receives
	 * the reward.
	 */
	internal fun dramaRewardArrived(episode: DramaItem.Episode, userInfo: UserInfo?) {
		csjDramaPlayFragment?.dramaRewardArrived(episode, userInfo)
		ksDramaPlayFragment?.dramaRewardArrived(episode, userInfo)
	}

	/**
	 * KS playback handles the failure itself and returns early, so the rest runs only for CSJ.
	 * Users in the test group see the lock icon, which retries the ticket on tap; the others get
	 * CSJ's last-lock index set.
	 */
	internal fun dramaRewardArrivedFail(episode: DramaItem.Episode) {
		if (ksDramaPlayFragment != null)
		{
			ksDramaPlayFragment?.dramaRewardArrivedFail(episode)
			return
		}

		// 解锁失败，试看逻辑
		if (UserGroupTestManager.instance.isInUserGroup()) {
			// 成功概率实验组
			ivDramaPlayLockEpisode.visibility = View.VISIBLE

			// Each tap starts a new ticket request with its own delayed loading dialog.
			ivDramaPlayLockEpisode.setOnClickListener {
				checkUseMovieTicket(episode)
			}
			ksDramaPlayFragment?.dramaRewardArrivedFail(episode)

		} else {
			// 成功概率对照组
			csjDramaPlayFragment?.setLastLockDramaIndex()
		}
	}

	/**
	 * Order matters here. Listener unregister and quit tracking come first. Then any slide
	 * animation still running is cancelled, and the envelope views are reset and destroyed.
	 * EventBus unregister follows, and the pending handler work is cleared before super.
	 */
	override fun onDestroy() {
		AppUtils.unregisterAppStatusChangedListener(onAppStatusChangedListener)
		DramaEventTracker.trackDramaQuit(
			dramaItem,
			moduleName,
			moduleOrder,
			searchKeywords,
			StringDecoder.decode(byteArrayOf(), byteArrayOf())
		)
		// Holds the views animated by canUserMovieTicket; cancelling stops the slide animation
		// from still running after the activity is destroyed.
		animations.forEach {
			it.animate()?.cancel()
		}
		flAni.removeAllViews()
		animations.clear()

		doubleItRedEnvelopeViewLargePayoutsModel.reset()
		doubleItRedEnvelopeViewLargeRebateModel.destroy()

		EventBus.getDefault().unregister(this)
		// Clears the 300 ms delayed show and the self-rescheduling title loop, which share this
		// handler, then the 1000 ms auto-hide on the second handler, so no dialog call runs after
		// destruction.
		loadingV2DialogHandler.removeCallbacksAndMessages(null)
		loadingV2DialogNoADHandler.removeCallbacksAndMessages(null)
		super.onDestroy()
	}

	/**
	 * The existing fragments are kept and get the callback again; from is whatever value the field
	 * holds now.
	 */
	override fun onNewIntent(intent: Intent?) {
		super.onNewIntent(intent)
		initDramaPlayFragment()
		if (from == 1) {
			dramaBalanceView.showWithdrawHint()
			EventBus.getDefault().post(PlayEvent(1))
			// Saved by canUserMovieTicket once DataCenter has loaded its data. If either is still
			// null, no replay request is sent.
			val episode = isWithdrawGuideTest3CurrentEpisode
			val balanceBean = isWithdrawGuideTest3CurrentMovieTicketBalanceBean
			if (episode != null && balanceBean != null) {
				presenter.requestUserMovieTicket(episode, balanceBean)
			}
		}
	}

	/**
	 * The envelope animations pause with the activity and are resumed in onResume.
	 */
	override fun onPause() {
		super.onPause()
		doubleItRedEnvelopeViewLargePayoutsModel.pauseCirqueAnimation()
		doubleItRedEnvelopeViewLargeRebateModel.pause()
	}

	override fun onResume() {
		super.onResume()
		dramaBalanceView.refresh()
		doubleItRedEnvelopeViewLargePayoutsModel.resumeCirqueAnimation()
		doubleItRedEnvelopeViewLargeRebateModel.resume()
		// The flag is cleared before acting, so the withdraw-guide steps run once per
		// FloatWindowEvent and not on every resume.
		if (needDealWithdrawGuideEvent) {
			needDealWithdrawGuideEvent = false
			dramaBalanceView.showWithdrawHint()
			EventBus.getDefault().post(PlayEvent(1))
			val episode = isWithdrawGuideTest3CurrentEpisode
			val balanceBean = isWithdrawGuideTest3CurrentMovieTicketBalanceBean
			if (episode != null && balanceBean != null) {
				presenter.requestUserMovieTicket(episode, balanceBean)
			}
		}
	}

	/**
	 * Runs before the layout is inflated: notch handling, a hidden status bar, a black navigation
	 * bar, and a screen kept on during playback.
	 */
	override fun initBeforeContentView() {
		super.initBeforeContentView()
		WindowCompat.applyNotchCompat(this)
		BarUtils.setStatusBarVisibility(this, false)
		BarUtils.setNavBarColor(this, ContextCompat.getColor(this, R.color.color_000000))
		window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
	}

	/**
	 * AppUtils keeps this listener in a global registry. The listener holds the activity only
	 * through a WeakReference, so a destroyed activity can still be collected.
	 */
	private val onAppStatusChangedListener = AppStatusChangedListener(this)

	private class AppStatusChangedListener(activity: DramaPlayActivity) :
		Utils.OnAppStatusChangedListener {

		val activityRef = WeakReference(activity)

		// Acts only when the CSJ fragment exists. It resumes red-packet scanning and then the
		// video; KS playback is not touched here.
		override fun onForeground(activity: Activity?) {
			activityRef.get()?.run {
				val csjDramaPlayFragment = csjDramaPlayFragment
				if (csjDramaPlayFragment != null) {
					resumeScanRedPacked()
					csjDramaPlayFragment.resumeVideo()
				}
			}
		}

		override fun onBackground(activity: Activity?) {
			activityRef.get()?.run {
				val csjDramaPlayFragment = csjDramaPlayFragment
				if (csjDramaPlayFragment != null) {
					pauseScanRedPacked()
					csjDramaPlayFragment.pauseVideo()
				}
			}
		}
	}

	/**
	 * Both pause and resume go through DataCenter.userMode, and the callback passed in does the
	 * actual work.
	 */
	internal fun pauseScanRedPacked() {
		DataCenter.getInstance().userMode(pauseScanRedPacketCallback)
	}

	internal fun resumeScanRedPacked() {
		DataCenter.getInstance().userMode(ResumeScanRedPackedLambda1())
	}

	private var needDealWithdrawGuideEvent = false
	/**
	 * Runs on the main thread and only sets the flag. The work is deferred to the next onResume.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun withdrawGuideEvent(event: FloatWindowEvent) {
		needDealWithdrawGuideEvent = true
	}

	/**
	 * Remembered so a later onNewIntent or onResume can request the ticket again with the same
	 * balance bean.
	 */
	internal var isWithdrawGuideTest3CurrentEpisode: DramaItem.Episode? = null
	internal var isWithdrawGuideTest3CurrentMovieTicketBalanceBean: UserInfo? = null

	/**
	 * 显示自己封装的loading.
	 */
	internal fun showLoading(hint: String) {
		// Clears the hint and cancels earlier pending posts, then shows after 300 ms. If
		// hideLoading runs within those 300 ms, the dialog never appears. Exceptions from the
		// dialog are swallowed.
		try {
			loadingV2Dialog.setHint("")
			loadingV2DialogHandler.removeCallbacksAndMessages(null)
			loadingV2DialogHandler.postDelayed({
				loadingV2Dialog.setHint(hint)
				loadingV2Dialog.show()
			}, 300L)

		} catch (_: Exception) {
		}
	}

	/**
	 * The hide uses a separate handler, so showLoading's own clearing cannot cancel it. For
	 * example, the dialog appears at 300 ms and hides at 1000 ms, staying about 700 ms.
	 */
	internal fun showLoadingAutoHide(hint: String) {
		showLoading(hint)
		loadingV2DialogNoADHandler.removeCallbacksAndMessages(null)
		loadingV2DialogNoADHandler.postDelayed(
			{
				hideLoading()
			}, 1000L
		)
	}

	/**
	 * 隐藏loading
	 */
	internal fun hideLoading() {
		// Cancels a pending show and the title loop, then dismisses. A pending auto-hide on the
		// other handler still fires later and hides again.
		try {
			loadingV2DialogHandler.removeCallbacksAndMessages(null)
			loadingV2Dialog.setHint("")
			loadingV2Dialog.dismiss()
		} catch (_: Exception) {
		}
	}

	/**
	 * 显示自己封装的loading.
	 */
	internal fun showLoadingWithAni() {
		// Sets the starting title and starts a loop that keeps the dialog shown and its title
		// changing every 300 ms.
		try {
			loadingV2DialogTitleNew = StringDecoder.decode(byteArrayOf(), byteArrayOf())
			loadingV2Dialog.setHint(loadingV2DialogTitleNew)
			loadingV2DialogTitle()
		} catch (_: Exception) {
		}
	}

	private var loadingV2DialogTitleNew = ""
	/**
	 * Each tick resets the title if it contains the marker string and otherwise appends a dot,
	 * then shows the dialog and schedules itself again. The loop stops only when
	 * loadingV2DialogHandler is cleared by showLoading, hideLoading or onDestroy.
	 */
	private fun loadingV2DialogTitle() {
		loadingV2DialogHandler.postDelayed({
			if (loadingV2DialogTitleNew.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
				loadingV2DialogTitleNew = StringDecoder.decode(byteArrayOf(), byteArrayOf())
			} else {
				loadingV2DialogTitleNew += "."
			}
			loadingV2Dialog.setHint(loadingV2DialogTitleNew)
			loadingV2Dialog.show()
			loadingV2DialogTitle()
		}, 300L)
	}

	/**
	 * Created on first use and bound to the main looper, so posted blocks can touch views and
	 * dialogs.
	 */
	private val loadingV2DialogHandler: Handler by lazy {
		Handler(Looper.getMainLooper())
	}

	internal val loadingV2DialogNoADHandler: Handler by lazy {
		Handler(Looper.getMainLooper())
	}

	/**
	 * Created on first use, after the activity exists as a Context.
	 */
	private val loadingV2Dialog: LoadingV2Dialog by lazy {
		LoadingV2Dialog(this)
	}

	/**
	 * The view with this id must implement BalanceCallback; otherwise the cast throws on first
	 * access.
	 */
	internal val dramaBalanceView: BalanceCallback by lazy {
		findViewById<View>(R.id.dramaBalanceView) as BalanceCallback
	}

	/**----解锁弹窗**/
	internal val unlockDramaDialog: UnlockDramaDialog by lazy {
		// Created on first use. canNotUserMovieTicket sets its runnables before
		// unlockDramaDialogShow shows it.
		UnlockDramaDialog(this)
	}

	/**
	 * Replaced on every unlockDramaDialogShow with the data that was just tracked.
	 */
	internal var lastUnlockDramaDialogShowTrack50Data: DramaEventTracker.Track50Data? = null

	private val doubleItRedEnvelopeViewLargePayoutsModel: DoubleItRedEnvelopeView by lazy {
		findViewById(R.id.doubleItRedEnvelopeViewLargePayoutsModel)
	}

	private val doubleItRedEnvelopeViewLargeRebateModel: RadarRedPacketsView by lazy {
		findViewById(R.id.doubleItRedEnvelopeViewLargeRebateModel)
	}

	// 解锁弹窗展示
	internal fun unlockDramaDialogShow(episode: DramaItem.Episode) {
		// Tracks the popup before showing it. elapsedSeconds is the cached total ticket count plus
		// one: a total of 4 gives 5, and a missing cache gives 1 + 1 = 2.
		val track = DramaEventTracker.Track50Data()
		val getIncomeTotalTimesRes = DataCenter.getInstance().getDramaIndexByCache()
		val totalTimes = getIncomeTotalTimesRes?.userStatisticalData?.totalAddTicketTimes
		track.dramaItem = this@DramaPlayActivity.dramaItem
		track.moduleName = moduleName
		track.moduleOrder = moduleOrder
		track.searchKeywords = searchKeywords
		track.popName = StringDecoder.decode(byteArrayOf(), byteArrayOf())
		track.elapsedSeconds = (totalTimes ?: 1) + 1
		lastUnlockDramaDialogShowTrack50Data = track
		DramaEventTracker.trackDramaPopupDataLite(track)
		// Mode 2 is used for KS playback or users in the test group, and mode 1 for the CSJ
		// control group.
		if (ksDramaPlayFragment != null || UserGroupTestManager.instance.isInUserGroup()) {
			unlockDramaDialog.show(dramaItem, episode, 2)
		} else {
			unlockDramaDialog.show(dramaItem, episode, 1)
		}
	}

	/**----高额度用户解锁剧目弹窗**/
	internal val unlockDramaDialog2: UnlockDramaDialog2 by lazy {
		UnlockDramaDialog2(this)
	}

	internal var lastUnlockDramaDialog2ShowTrack50Data: DramaEventTracker.Track50Data? = null

	// 试看拿红包弹窗
	internal val successMovieTicketDramaDialog1: SuccessMovieTicketDramaDialog1 by lazy {
		SuccessMovieTicketDramaDialog1(this)
	}

	internal val successMovieTicketDramaDialog2: SuccessMovieTicketDramaDialog2 by lazy {
		SuccessMovieTicketDramaDialog2(this)
	}

	internal val successMovieTicketDramaDialog3: SuccessMovieTicketDramaDialog3 by lazy {
		SuccessMovieTicketDramaDialog3(this)
	}

	internal val successMovieTicketDramaDialog5: SuccessMovieTicketDramaDialog5 by lazy {
		SuccessMovieTicketDramaDialog5(this)
	}

	// 等级弹窗
	internal val upLevelDramaDialog: UpLevelDramaDialog by lazy {
		UpLevelDramaDialog(this)
	}

	/**
	 * A single lazily created instance, so code that posts it can also remove it by reference.
	 */
	internal val upLevelDramaDialogRunnable: Runnable by lazy {
		Runnable {
			upLevelDramaDialog.show()
		}
	}

	/**
	 * The operate mode is fetched asynchronously. The given block runs inside
	 * SuccessMovieTicketCallback and receives the PermissionRequestDialog it provides.
	 */
	internal fun successMovieTicketDramaDialog(runnable: (PermissionRequestDialog) -> Unit) {
		OperateModeUtil.getInstance().getOperateMode(SuccessMovieTicketCallback(this, runnable))
	}

	/**
	 * A one-shot flag: canUserMovieTicket jumps to the withdraw page at most once and then resets
	 * it.
	 */
	internal var whenCanUserMovieTicketGotoWithdrawPage = false

	@SuppressLint("")
	override fun canUserMovieTicket(episode: DramaItem.Episode, userInfo: UserInfo?) {
		// hideLoading comes first so a dialog still inside its 300 ms delay never shows. The
		// reward is then forwarded to the active fragment before the navigation and data steps.
		hideLoading()
		// 拿到了试看券
		dramaRewardArrived(episode, userInfo)
		if (whenCanUserMovieTicketGotoWithdrawPage) {
			DramaRouterPath.jumpToWithDraw(this)
		}
		whenCanUserMovieTicketGotoWithdrawPage = false
		// The episode and balance are stored only after DataCenter has loaded, which makes them
		// usable by the replay in onNewIntent and onResume.
		DataCenter.getInstance().ensureDataLoaded {
			isWithdrawGuideTest3CurrentEpisode = episode
			isWithdrawGuideTest3CurrentMovieTicketBalanceBean = userInfo
		}
		DataCenter.getInstance().userMode(CanUserMovieTicketUserIdLambda(this, episode, userInfo))

		// The set keeps each view only once, however many times this runs. The previous animation
		// is cancelled, then the panel slides to translationY 0 over 300 ms, and
		// MovieTicketHideListener handles the end.
		animations.add(flUseMovieTicket)
		flUseMovieTicket.animate().cancel()
		flUseMovieTicket.animate().translationY(0f).setDuration(300L)
			.setListener(MovieTicketHideListener(this)).start()
	}

	/**
	 * Posts PlayEvent(0) and hides loading, then configures the unlock dialog. Open and close each
	 * fetch fresh user statistical data before continuing. Red-packet scanning is paused, and the
	 * membership check decides what happens next.
	 */
	override fun canNotUserMovieTicket(episode: DramaItem.Episode) {
		EventBus.getDefault().post(PlayEvent(0))
		// 没有试看券
		hideLoading()
		// 没有试看券，弹窗
		unlockDramaDialog.setOpenRunnable {
			DataCenter.getInstance().requestUserStatisticalData(CanNotUserMovieTicketUserDataCallback(this, episode))
		}
		unlockDramaDialog.setGotoMemberRunnable(CanNotUserMovieTicketBuyDoneListener(this, episode))
		unlockDramaDialog.setCloseRunnable {
			DataCenter.getInstance().requestUserStatisticalData(CanNotUserMovieTicketFailUserDataCallback(this, episode))
		}

		// 暂停红包监听
		pauseScanRedPacked()
		DataCenter.getInstance().isMemberUser(CanNotUserMovieTicketLambda(this, episode))
	}

	/**
	 * Called by the base activity to create the presenter this view talks to.
	 */
	override fun newBasePresenter(): DramaPlayPresenter {
		return DramaPlayPresenter(this)
	}

	/**
	 * -1 means no video status has been reported yet.
	 */
	internal var onVideoStatus = -1

	internal val dramaOverDramaDialog: DramaOverDramaDialog by lazy(DramaOverDramaDialogLambda(this))

	internal val ivDramaPlayLockEpisode: View by lazy {
		findViewById<View>(R.id.iv_drama_play_lock_episode)
	}

	internal val flAni: FrameLayout by lazy {
		findViewById(R.id.flAni)
	}

	internal val flUseMovieTicket: ViewGroup by lazy {
		findViewById<ViewGroup>(R.id.fl_use_movie_ticket)
	}

	internal val flUseMovieTicketCommonUser: ViewGroup by lazy {
		findViewById<ViewGroup>(R.id.fl_use_movie_ticket_common_user)
	}

	internal val flUseMovieTicketLotteryAndLevelWithdrawUser: ViewGroup by lazy {
		findViewById<ViewGroup>(R.id.fl_use_movie_ticket_lottery_and_level_withdraw_user)
	}

	internal val tvFlUseMovieTicketLotteryAndLevelWithdrawUser: TextView by lazy {
		findViewById<TextView>(R.id.tv_fl_use_movie_ticket_lottery_and_level_withdraw_user)
	}

	private val flUseMovieTicketCommonUser1: TextView by lazy {
		findViewById<TextView>(R.id.fl_use_movie_ticket_common_user_1)
	}

	private val flUseMovieTicketCommonUser2: TextView by lazy {
		findViewById<TextView>(R.id.fl_use_movie_ticket_common_user_2)
	}

	override fun layoutResID(): Int = R.layout.gz_drama_play_activity

	override fun statusBarMColor(): Int = R.color.color_000000

	override fun statusBarColor(): Int {
		return statusBarMColor()
	}

	override fun isNeedTranslateBar(): Boolean {
		return false
	}

	override fun titleBarOptions(): TitleBarOptions? {
		return null
	}

	/**
	 * Only code -1 is handled, as a loading that hides itself after a second; any other code is
	 * ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun showLoadingEvent(ev: LoadingEvent) {
		if (ev.code == -1) {
			showLoadingAutoHide(ev.hint)
		}
	}

	/**
	 * Set from the dialog that receiveAward1Success receives, so other code in the package can
	 * reach it later.
	 */
	internal var successMovieTicketDramaDialog: PermissionRequestDialog? = null
	override fun addMovieTicketSuccess(
		userInfo: UserInfo, count: Int, episode: DramaItem.Episode
	) {
		// Hides any pending loading before the userMode callback shows the ticket result.
		hideLoading()
		// 拿到了试看券
		DataCenter.getInstance().userMode(MovieTicketSuccessCallback(userInfo, this, episode))
	}

	/**
	 * Marks the finish award as received on the current drama, if there is one. It then posts
	 * PlayEvent(0) and hands the follow-up to a delayed DataCenter query.
	 */
	override fun addMovieTicketByOverSuccess(userInfo: UserInfo, count: Int) {
		dramaItem?.receiveFinishAwardNo = 1
		EventBus.getDefault().post(PlayEvent(0))

		DataCenter.getInstance().queryWithDelay(DramaPlayActivityAddTicketOverCallback(this, userInfo))
	}

	/**
	 * A failed ticket grant goes down the same path as a failed reward.
	 */
	override fun addMovieTicketError(message: String, count: Int, episode: DramaItem.Episode) {
		hideLoading()
		// 解锁失败，试看逻辑
		dramaRewardArrivedFail(episode)
	}

	/**
	 * LinkedHashSet keeps insertion order and holds each view at most once, so onDestroy cancels
	 * every animated view exactly once.
	 */
	private val animations = LinkedHashSet<View>()

	private val animationsHashMap = HashMap<View, AnimatorSet>()

	/**
	 * Copies the listed fields into a new UserInfo and forces isVip to true, so the presenter's
	 * result object itself is not modified.
	 */
	override fun receiveAward1Success(awardIndex: Int, result: UserInfo) {
		val userInfo: UserInfo = UserInfo()
		userInfo.avatarUrl = result.avatarUrl
		userInfo.accountId = result.accountId
		userInfo.awardExperience = result.awardExperience
		userInfo.userExperience = result.userExperience
		userInfo.userLevel = result.userLevel
		userInfo.awardBalance = result.awardBalance
		userInfo.balance = result.balance
		userInfo.totalBalance = result.totalBalance
		userInfo.userSettings = result.userSettings
		userInfo.signInDays = result.signInDays
		userInfo.isVip = true

		// The dialog is stored before the follow-up runs, so the follow-up and later code see the
		// same instance.
		successMovieTicketDramaDialog {
			successMovieTicketDramaDialog = it
			ReceiveAward1SuccessLambda1(userInfo, this).invoke(it)
		}
	}

	/**
	 * Starts the page shown on pause for the given ad position; PlayerListener receives its
	 * events.
	 */
	override fun showAOnPause(adPositionDramaPauseVideoSplashScreen: String) {
		CPOnSPage.start(
			this@DramaPlayActivity,
			adPositionDramaPauseVideoSplashScreen,
			PlayerListener(this)
		)
	}

	override fun applyProgressRedpackBean(
		redpackBean: ProgressRedpackBean
	) {
		// All wiring and the start run as one task on BackgroundExecutor2. Callbacks are set
		// before start, so every event from start onward already has a handler.
		BackgroundExecutor2.execute {
			// Showing a red envelope and granting its reward pause red-packet scanning, and hiding
			// it resumes scanning. Giving up re-queries the progress envelope.
			doubleItRedEnvelopeViewLargePayoutsModel.setOnRewardCallback {
				pauseScanRedPacked()
			}
			doubleItRedEnvelopeViewLargePayoutsModel.setOnVideoRequest(ApplyProgressRedpackCallback2(this@DramaPlayActivity, redpackBean))
			doubleItRedEnvelopeViewLargePayoutsModel.setOnGiveUp {
				presenter.queryEarnProgressRedEnvelope()
			}
			doubleItRedEnvelopeViewLargePayoutsModel.setOnOpenCallback {
				showLoadingWithAni()
			}
			doubleItRedEnvelopeViewLargePayoutsModel.setOnWatchVideoCallback {
				showLoading("")
			}
			doubleItRedEnvelopeViewLargePayoutsModel.setOnWatchCallback {
				hideLoading()
			}
			doubleItRedEnvelopeViewLargePayoutsModel.setOnTipCallback {
				hideLoading()
			}
			doubleItRedEnvelopeViewLargePayoutsModel.setOnShowCallback {
				pauseScanRedPacked()
			}
			doubleItRedEnvelopeViewLargePayoutsModel.setOnHideCallback {
				resumeScanRedPacked()
			}
			doubleItRedEnvelopeViewLargePayoutsModel.setOnBalanceCallback {
				dramaBalanceView.refresh()
			}
			doubleItRedEnvelopeViewLargePayoutsModel.start(redpackBean)
		}
	}

	override fun applyRadarRedpackBean(radarRedpackBean: RadarRedpackBean) {
		// Same pattern for the radar view: refresh the balance, toggle loading, pause or resume
		// scanning, and re-query the progress envelope on completion or transfer.
		BackgroundExecutor2.execute {
			doubleItRedEnvelopeViewLargeRebateModel.balanceLoader = {
				dramaBalanceView.refresh()
			}
			doubleItRedEnvelopeViewLargeRebateModel.completeCallback = {
				presenter.queryEarnProgressRedEnvelope()
			}
			doubleItRedEnvelopeViewLargeRebateModel.fanliClickHandler = ApplyRadarShowLoader(this@DramaPlayActivity)
			doubleItRedEnvelopeViewLargeRebateModel.videoLoader = ApplyRadarWatchAd(this@DramaPlayActivity, radarRedpackBean)
			doubleItRedEnvelopeViewLargeRebateModel.tipCallback = {
				hideLoading()
			}
			// Tracks the popup with drama and module data only, without the search keywords or
			// popName that unlockDramaDialogShow sets.
			doubleItRedEnvelopeViewLargeRebateModel.successCallback = {
				val track = DramaEventTracker.Track50Data()
				track.dramaItem = dramaItem
				track.moduleName = moduleName
				track.moduleOrder = moduleOrder
				DramaEventTracker.trackDramaPopupDataLite(track)
			}
			doubleItRedEnvelopeViewLargeRebateModel.toastCallback = {
				hideLoading()
			}
			doubleItRedEnvelopeViewLargeRebateModel.rewardCallback = {
				dramaBalanceView.refresh()
			}
			doubleItRedEnvelopeViewLargeRebateModel.watchVideoCallback = {
				showLoading("")
			}
			doubleItRedEnvelopeViewLargeRebateModel.dismissCallback = {
				resumeScanRedPacked()
			}
			doubleItRedEnvelopeViewLargeRebateModel.closeCallback = {
				resumeScanRedPacked()
			}
			doubleItRedEnvelopeViewLargeRebateModel.transferCallback = { _, _, _ ->
				presenter.queryEarnProgressRedEnvelope()
			}
			doubleItRedEnvelopeViewLargeRebateModel.payCallback = { _, _, _ ->
				pauseScanRedPacked()
			}
			doubleItRedEnvelopeViewLargeRebateModel.dataCallback = { _, _, _ ->
				hideLoading()
			}
			doubleItRedEnvelopeViewLargeRebateModel.balanceCallback = { _, _ ->
				dramaBalanceView.refresh()
			}
			doubleItRedEnvelopeViewLargeRebateModel.coinCallback = { _, _ ->
				dramaBalanceView.refresh()
			}
			doubleItRedEnvelopeViewLargeRebateModel.resultCallback = { _, _ ->
				showLoading("")
			}
			doubleItRedEnvelopeViewLargeRebateModel.validCacheCallback = {
				hideLoading()
			}
			// Started last, after every callback it can fire is in place.
			doubleItRedEnvelopeViewLargeRebateModel.start(radarRedpackBean)
		}
	}
}

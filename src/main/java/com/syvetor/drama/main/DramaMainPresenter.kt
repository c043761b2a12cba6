/*
 * Drives the main drama screen by reading the operate mode asynchronously from OperateModeUtil and
 * then choosing tips, float windows, preloads and new-user flows for that mode. In mode 4 it runs
 * three things at once: a comparison ad load through ACompareLoadCenter for the new-user red
 * pocket, an interstitial load through AdLoader2, and a timeout timer. The interstitial and the
 * timer race under stateLock using adTimerFired and adLoaded. The red pocket show attempt and its
 * load result meet under lock using canShowDialog, adReady and dialogShown, so the dialog appears
 * whichever side finishes last. Every view call uses a safe call, so callbacks that arrive after
 * destroy do nothing.
 */
package com.syvetor.drama.main

import android.app.Activity
import com.blankj.utilcode.util.TimeUtils
import com.syvetor.drama.a.ACompareLoadCenter
import com.syvetor.drama.a.ACompareLoadCenter.LoadRequest
import com.syvetor.drama.a.ACompareLoadCenter.LoadRequest.Item
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.OperateModeUtil
import com.syvetor.drama.util.UserUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.AdListener
import unnamed.AdLoader2
import unnamed.AdRequest
import unnamed.AppDataStore
import unnamed.BackgroundExecutor2
import unnamed.DramaItem
import unnamed.DramaMainView
import unnamed.Presenter
import unnamed.StatusMessage
import unnamed.StringDecoder

class DramaMainPresenter: Presenter {

    /**
     * Set by the owning screen and cleared in destroy; callbacks may still arrive after that, so
     * every use goes through a safe call.
     */
    var view: DramaMainView? = null

    // 计时器已触发（无论数据是否返回）
    private val adTimerFired = AtomicBoolean(false)
    // 插屏广告已有加载结果（成功或失败）
    private val adLoaded = AtomicBoolean(false)
    /**
     * Orders the interstitial load callbacks against the timer subscriber, so exactly one side
     * sees the other's flag still false and acts.
     */
    private val stateLock = Any()

    /**
     * Used only when the interstitial fails, to delay the failure callback until this long after
     * startTime; the timer itself uses the server-configured seconds.
     */
    internal var timeoutMillis = 3000L
    /**
     * Set in the mode 4 branch just before the timer and loads start, so the failure gap is
     * measured from the start of the flow.
     */
    internal var startTime = 0L
    private var timeoutSubscription: Disposable? = null

    // 是否允许展示弹窗
    private val canShowDialog = AtomicBoolean(false)
    // 是否有有效广告数据，只有有数据才弹窗
    private val adReady = AtomicBoolean(false)
    /**
     * True once a show attempt has been made (shown or not) or when a load asks to show directly;
     * onAdLoaded reads it to show right away if the attempt came first.
     */
    private val dialogShown = AtomicBoolean(false)
    /**
     * Created on the first red pocket load and reused afterwards; show attempts return at once
     * while it is still null.
     */
    private var loadRequest: LoadRequest? = null
    // 新人红包弹窗状态锁
    private var lock:Any = Any()

    init {
        adTimerFired.set(false)
        adLoaded.set(false)
        startTime = 0L
        canShowDialog.set(false)
        adReady.set(false)
        dialogShown.set(false)
    }

    // 请求首页 Tab
    fun requestTab() {
        // Two nested async lookups: the source type first, then the operate mode, and the view
        // gets both together.
        DataCenter.getInstance().dramaSourceType { sourceType ->
            OperateModeUtil.getInstance().getOperateMode { mode ->
                view?.requestTabSuccess(sourceType, mode)
            }
        }
    }

    // 是否需要展示新用户提示
    fun showNewUserTip() {
        checkNewUserTip {
            view?.showNewUserTip(it)
        }
    }

    // 检查新用户提示展示逻辑
    private fun checkNewUserTip(result:(Boolean) -> Unit) {
        // When the lottery/level-withdraw check is false, the result is false without asking
        // UserUtil; otherwise it is the first argument from needShowNewUserGuide.
        DataCenter.getInstance().isLotteryAndLevelWithdraw {
            if (!it) {
                result.invoke(false)
            }else{
                UserUtil.needShowNewUserGuide { show, _ -> result.invoke(show) }
            }
        }
    }

    /**
     * Only the view is dropped; the timer and any ad loads keep running, and their view calls
     * become no-ops.
     */
    override fun destroy() {
        this.view = null
    }

    // 检查需不需要显示浮窗
    fun checkNeedShowFloatWindow(result: (Boolean) -> Unit) {
        OperateModeUtil.getInstance().getOperateMode {
            // Default mode needs a withdraw guide or red pocket pending and the guide not yet
            // taken; lottery-withdraw mode is always true; mode four needs the red pocket; any
            // other mode gives false.
            val needShowFloatWindow = if (it == OperateModeUtil.MODE_DEFAULT && (UserUtil.needShowWithdrawGuide()||UserUtil.needShowNewUserRedPocket()) && !AppDataStore.isGetWithdrawGuide()) {
                true
            }else if (it == OperateModeUtil.MODE_LOTTERY_WITHDRAW){
                true
            }else{
                it == OperateModeUtil.MODE_FOUR && UserUtil.needShowNewUserRedPocket()
            }
            result.invoke(needShowFloatWindow)
        }
    }

    fun showNewUserRedPocketDialog(show: Boolean) {
        view?.showNewUserRedPocketDialog(show)
    }

    fun startMainFlow(activity: Activity) {
        OperateModeUtil.getInstance().getOperateMode {
            // Matches raw mode numbers 1 to 5; any other value does nothing.
            when (it) {
                1 -> {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    // 显示提现引导
                    DataCenter.getInstance().getWithdrawGuide{
                        // A null guide leaves the page unchanged.
                        if (it!= null) {
                            view?.showModePage(it)
                        }
                    }

                }
                2 -> {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    //看本地是否标记新人标志, 新人未被标记去接口判断，否则显示新人提示
                    if (!AppDataStore.isMarkedToday()) {
                        // 向后台申请标记新用户的标志
                        DataCenter.getInstance()
                            .requestNewUserFlag {
                                showNewUserTip()
                            }
                    } else {
                        showNewUserTip()
                    }
                }
                3 -> {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    // 检查是否需要显示新人提示
                    showNewUserTip()
                }
                4 -> {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    // 检查是否需要显示新用户福利
                    UserUtil.needShowNewUserRedPocket{ show, _ ->
                        if (show) {
                            // Recorded before the timer and loads start, so a later interstitial
                            // failure can work out how much of timeoutMillis is left.
                            startTime = System.currentTimeMillis()
                            // The timer calls this only if the interstitial has no result when it
                            // fires, so the red pocket is still tried when the interstitial is
                            // slow.
                            startNewUserInnerScreenAdTimer{
                                showNewUserRedPocketIfNeeded()
                            }
                            UserUtil.isNewUserRedPocketComeTime{
                                // Once the red pocket time has come, the award is received and the
                                // second task is loaded, with no interstitial; before that, the
                                // first task loads alongside the interstitial.
                                if (it) {// 到时间了
                                    receiveAward()
                                    // 加载新用户福利
                                    startNewUserRedPocketLoad(activity,"ec_new_user_task_2")
                                }else{//没有到时间
                                    startNewUserRedPocketLoad(activity,"ec_new_user_task_1")
                                    // 广告展示后，或加载失败在超时时刻回调（超时计时已取消）时，都尝试展示红包弹窗
                                    loadAndShowNewUserInnerScreenAd(activity,"ec_new_user_fastly_1",{
                                        showNewUserRedPocketIfNeeded()
                                    },null)
                                }
                            }
                        }
                    }
                }
                5 -> {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                }
            }
        }
    }

    fun checkShowFloatWindow() {
        OperateModeUtil.getInstance().getOperateMode { mode ->
            if (mode == OperateModeUtil.MODE_FOUR) {
                UserUtil.needShowNewUserGuide { show, _ ->
                    if (show) {
                        view?.showFloatWindow()
                    }
                }
            }
        }
    }

    fun checkPreLoadDramaA(activity: Activity) {
        OperateModeUtil.getInstance().getOperateMode { mode ->
            if (mode == OperateModeUtil.MODE_DEFAULT) {
                UserUtil.isNewUser(PreLoadDramaCallback(activity))
            }
        }
    }

    // 尝试展示新人红包弹窗
    internal fun showNewUserRedPocketIfNeeded() {
        if (loadRequest == null) {
            return
        }
        synchronized(lock) {
            // Shows only when the load finished with data (canShowDialog and adReady both true)
            // and the dialog is open; a null from the view blocks it, because only false passes.
            if (canShowDialog.get() && adReady.get()
                && view != null && view?.newUserRedPocketDialogIsDismiss() == false) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val logMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + loadRequest?.results.toString()
                ACompareLoadCenter.instance.showCompare(loadRequest!!)
            }
            // Set even when nothing is shown. Example: the timer fires at 2 s while the load is
            // pending, so nothing shows here; onAdLoaded at 5 s sees this flag and shows then.
            dialogShown.set(true)
        }
    }

    // 加载新用户福利
    internal fun startNewUserRedPocketLoad(activity: Activity?, param:String, show:Boolean = false) {
        // On later calls the first request is reused, together with its activity and first param;
        // a new param is ignored.
        if (loadRequest == null) {
            // 创建一个 LoadRequest，表示本次对比广告的请求
            val request = LoadRequest()
            //存储activity
            request.activity = activity
            // 设置广告位配置
            var resultsMap: MutableMap<String, Item> = mutableMapOf()
            // One slot with weight 1.0 and type 1, keyed by the ad param.
            var item: Item = Item()
            item.weight = 1.0
            item.type = 1
            resultsMap[param] =item
            request.results = resultsMap
            loadRequest = request
            // 配置加载结果监听器
            request.listener = object : AdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    // If a show attempt came earlier, it shows here. Otherwise the flags set below
                    // let the next show attempt do it.
                    synchronized(lock) {
                        // 计时器已触发过，加载完成后直接展示
                        if (dialogShown.get()
                            && view != null && view?.newUserRedPocketDialogIsDismiss() == false) {
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            val logMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + loadRequest?.results.toString()
                            ACompareLoadCenter.instance.showCompare(loadRequest!!)
                        }
                        canShowDialog.set(true)
                        // 标记有有效数据
                        adReady.set(true)
                    }
                }

                override fun onAdFailed(message: String?) {
                    super.onAdFailed(message)
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    val logMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + message
                    synchronized(lock) {
                        // 加载失败，没有有效数据，不显示弹窗
                        canShowDialog.set(true)
                        adReady.set(false)
                    }
                }
                override fun onAdShown() {
                    super.onAdShown()

                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    // The dialog's open timer is paused only while the dialog is open; onAdClosed
                    // resumes it without that check.
                    if (view != null && view?.newUserRedPocketDialogIsDismiss() == false) {
                        // 展示广告时不计时，关闭时再开始计时
                        view?.pauseNewUserRedPocketDialogOpenTimber()
                    }
                }

                override fun onAdClosed() {
                    super.onAdClosed()
                    //恢复弹窗计时
                    view?.resumeNewUserRedPocketDialogOpenTimber()
                }

                override fun onAdError(error: StatusMessage?) {
                    super.onAdError(error)
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    val logMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + error?.message
                }
            }
        }

        // Marks the show attempt as already made, so the first successful load shows straight
        // away.
        if (show) {
            // 直接显示
            dialogShown.set(true)
        }

        // Loading restarts on every call, even with a reused request, using an 8000 ms value.
        ACompareLoadCenter.instance.startLoading(loadRequest!!, 8 * 1000L)
    }

    // 加载新用户插屏广告
    internal fun loadAndShowNewUserInnerScreenAd(activity: Activity?, param:String, loadCallback: ((Boolean) -> Unit)?, onAdClosed: (() -> Unit)?) {
        // A new request and loader on every call, unlike the reused loadRequest.
        val request = AdRequest()
        request.activity = activity
        request.param = param
        val loader = AdLoader2(request)
        loader.setListener(object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                synchronized(stateLock) {
                    // If the timer has not fired, it is cancelled so onTimeout never runs. When
                    // cover config is null or 0, nothing is shown and loadCallback is never
                    // called. adLoaded is set either way, so a late timer skips onTimeout.
                    if (!adTimerFired.get()) {
                        disposeTimeout()
                        DataCenter.getInstance().getFastAdConfig {
                            if (it == null || it.isIfShowNewcomerCover() == 0) {
                                // 封面不开启 直接return
                                return@getFastAdConfig
                            }
                            loader.show(activity)
                            loadCallback?.invoke(true)
                        }
                    }
                    adLoaded.set(true)
                }
            }

            override fun onAdClosed() {
                super.onAdClosed()
                onAdClosed?.invoke()
            }

            override fun onAdFailed(message: String?) {
                super.onAdFailed(message)
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val failMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + message
                synchronized(stateLock) {
                    if (!adTimerFired.get()) {
                        disposeTimeout()
                        val curTime = System.currentTimeMillis()
                        // Example with timeoutMillis 3000: a failure 1200 ms after startTime gives
                        // time 1800 and a delayed callback; a failure at 3500 ms gives -500 and an
                        // immediate callback.
                        val gap = System.currentTimeMillis() - startTime
                        val time = timeoutMillis - gap
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        val logMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                            TimeUtils.millis2String(startTime) +
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                            TimeUtils.millis2String(curTime) +
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + time +
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        // The false result never comes before timeoutMillis after startTime, which
                        // keeps an early failure from rushing the red pocket attempt.
                        if (time > 0) {
                            BackgroundExecutor2.postDelayed({
                                loadCallback?.invoke(false)
                            }, time)
                        } else {
                            loadCallback?.invoke(false)
                        }
                    }
                    adLoaded.set(true)
                }
            }

            // Unlike onAdFailed, this path takes no lock, does not read or set the flags, and
            // calls back at once.
            override fun onAdError(error: StatusMessage?) {
                super.onAdError(error)
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val logMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + error?.message
                loadCallback?.invoke(false)
            }

        })
        // Loading starts only when the config flag is true; otherwise no loader callback ever
        // comes and only the timer can trigger the red pocket attempt.
        DataCenter.getInstance().getFastAdConfig {
            if (it?.isIsOpenOneld() == true) {
                loader.load()
            }
        }
    }

    // 开始新用户插屏广告的计时
    internal fun startNewUserInnerScreenAdTimer(onTimeout: (() -> Unit)?) {
        // Only the timer flag is reset; adLoaded keeps its value from any earlier load.
        adTimerFired.set(false)

        // 取消已有的超时订阅（如果有）
        timeoutSubscription?.dispose()

        DataCenter.getInstance().getFastAdConfig {
            // A null config or a value of zero or less starts no timer, so onTimeout never runs.
            // toLong truncates, so 2.7 becomes 2 s and 0.5 becomes 0 s.
            val timeoutSec = it?.firstAdTimeoutSec ?: 0.0
            if (timeoutSec > 0.0) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val logMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + timeoutSec + ""

                timeoutSubscription = Observable.timer(timeoutSec.toLong(), TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // Runs on the main thread. onTimeout is called only when no interstitial
                        // result has come yet, and the fired flag then stops later load callbacks
                        // from showing or calling back.
                        synchronized(stateLock) {
                            if (!adLoaded.get()) {
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                onTimeout?.invoke()
                            }
                            adTimerFired.set(true)
                        }
                    }
            }
        }
    }

    // 领取奖励
    fun receiveAward(receiveAward: Boolean = false) {
        // 重新请求用户信息，获取当前用户的红包任务信息
        DataCenter.getInstance().requestUserInfo({
            // When the user info request succeeds, the dialog shows only if the red pocket time
            // has come; otherwise only the receive tips are set.
            UserUtil.isNewUserRedPocketComeTime({
                if (it) {
                    // 显示红包弹窗
                    showNewUserRedPocketDialog(receiveAward)
                } else {
                    //未到时间也要设置领取红包吐司
                    UserUtil.setReceiveNewUserRedPocketTips()
                }
            })
        }, {
            //失败，查看本地存的用户状态判断是否新用户
            if (UserUtil.needShowNewUserRedPocket()) {
                //是新用户
                showNewUserRedPocketDialog(receiveAward)
            }else{
                //不是新用户
                UserUtil.setIsNewUserRedPocketComeTime(false)
                // For a user who is not new, the red pocket time, the award flag and the
                // start-time record are all reset.
                UserUtil.setCurUserStartPastTime()
                UserUtil.setIsNeedToDrawNewUserRedPocketAward(false)
                //不是新用户，也要设置领取红包吐司
                UserUtil.setReceiveNewUserRedPocketTips()

            }
        })
    }

    // 新人红包广告加载页结束后，领取新人红包：结果交给页面的成功弹窗
    fun onAdLoadingResult() {
        // Uses an empty DramaItem, passes false and this presenter to both callbacks, and the
        // third argument is null.
        DataCenter.getInstance().requestDramaEpisodes(DramaItem(), null, ReceiveAwardCallback(false, this), ReceiveAwardFailureCallback(false, this))
    }

    /**
     * Cancelling means the subscriber never runs, so adTimerFired stays false.
     */
    fun disposeTimeout(){
        timeoutSubscription?.dispose()
    }

    /**
     * Both lifecycle hooks do nothing; state is kept across pause and resume.
     */
    override fun pause() {
    }

    override fun resume() {
    }

}

package com.syvetor.drama.datacenter

import android.annotation.SuppressLint
import android.os.SystemClock
import com.alibaba.fastjson.JSON
import com.android.volley.VolleyError
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.drama.model.DramaNetModel
import com.syvetor.drama.util.OperateModeUtil
import com.syvetor.drama.util.UserUtil
import com.syvetor.drama.web.DramaCommonWebView
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import unnamed.AppDataStore
import unnamed.AccountManager
import unnamed.AppHelper
import unnamed.BackgroundExecutor
import unnamed.BackgroundExecutor2
import unnamed.DramaIdsResponse
import unnamed.DramaInfo
import unnamed.DramaItem
import unnamed.EarnProgressResponse
import unnamed.HeatDrama
import unnamed.KsDrama
import unnamed.LogTimestamp
import unnamed.MmkvJsonStore
import unnamed.MovieTicketBalanceBean
import unnamed.NumberUtils
import unnamed.ServerTimeClock
import unnamed.StringDecoder
import unnamed.ThreadUtils
import unnamed.TicketRequest
import unnamed.TubeInfo
import unnamed.UserData
import unnamed.UserData.BalanceInfo
import unnamed.UserData.ConfigInfo
import unnamed.UserInfo

/**
 * 剧单数据中心。
 */
class DataCenter {

    /**
     * Holds the shared-instance accessors and the response handlers used by the instance methods;
     * the handlers take the DataCenter as an argument, so the network lambdas only pass their data
     * on and all state changes happen on that one object.
     */
    companion object {
        // 常量定义
        private const val DEFAULT_TIMEOUT_MS = 30000L
        const val MODE_PRIMARY = 1
        private const val LONG_MAX_VALUE = Long.MAX_VALUE
        const val MODE_SECONDARY = 2
        private const val LONG_MIN_VALUE = Long.MIN_VALUE
        private const val CACHE_TTL_MS = 10 * 60 * 1000L // 10分钟
        private val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        /**
         * Built on first access by DataCenterFactory; every public accessor in this companion
         * returns this same object, so state set through one accessor is seen through all the
         * others.
         */
        private val dataCenter by lazy(DataCenterFactory)

        fun getInstance(): DataCenter {
            return dataCenter
        }

        /**
         * Hands the callback a new empty DramaInfo list; the callback is typed on Any?, so any
         * untyped listener can receive it.
         */
        private fun deliverEmptyList(callback: Function1<Any?, Unit>) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            callback.invoke(ArrayList<DramaInfo>())
        }

        /**
         * Asks OperateModeUtil for the operate mode and, only when isFiveMode accepts it, calls
         * fetchCount with a no-op callback, so a stored count is read and, when none is stored, a
         * count request is started; parseConfig calls this after applying a user state.
         */
        private fun registerModeListener(dramaCenter: DataCenter) {
            // 运营模式为五模式时刷新计数
            OperateModeUtil.getInstance().getOperateMode { mode: Int ->
                if (OperateModeUtil.getInstance().isFiveMode(mode)) {
                    dramaCenter.fetchCount { }
                }
            }
        }

        /**
         * Feeds searchDramaCombined's zip with whether the state load succeeded; playlet is handed
         * on as requestNextBalanceInfo's maxAgeMs, and each success flag becomes one onNext.
         */
        private fun emitDramaDetail(center: DataCenter, playlet: Long, emitter: ObservableEmitter<Boolean>) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            center.requestNextBalanceInfo(playlet) { success ->
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                emitter.onNext(success)
            }
        }

        /**
         * Handles the reportWatchProgress response. With a data object it stores the returned
         * ticket counts and level, parses the statistics and decides which callback fires; without
         * one the message callback fires and one ticket is taken back. Parse failures inside the
         * statistics block are swallowed, so the callbacks and the statistics save are then
         * skipped while the watch records below are still processed.
         */
        private fun handleResponse(
            center: DataCenter,
            page: Int,
            parseData: DramaItem,
            function: ((String) -> Unit)?,
            listener: ((Int) -> Unit)?,
            userInfo: JSONObject?
        ) {
            // The whole success path hangs on this object; a missing key and a null userInfo both
            // go to the else branch at the end.
            val data = userInfo?.optJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            if (data != null) {
                // 更新本地数据
                val code = data.optInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0)
                center.saveMovieTicketCounts(
                    data.optInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0),
                    data.optInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0)
                )
                // A missing key gives -1, which applyLevel treats as no change.
                center.applyLevel(data.optInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), -1))

                try {
                    val statisticsJson = data.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    val statistics = JSON.parseObject(
                        statisticsJson,
                        UserData.UserStatistics::class.java
                    ) // 转换为用户统计对象
                    // The comparison must run before saveUserStatistics below replaces
                    // userStatistics, or both sides would be the new value. Example: stored total
                    // 12 and response total 13 means an episode was newly finished, so the
                    // listener gets the code; 12 and 12 gives the message callback.
                    if (page == MODE_SECONDARY) {
                        // 判断两次播放信息是否一致（根据总完成集数判断）
                        val current = center.userStatistics
                        // With no statistics stored yet, neither callback runs on the
                        // MODE_SECONDARY path.
                        if (current != null) {
                            if (current.totalFinishViewEpisode == statistics.totalFinishViewEpisode) {
                                BackgroundExecutor2.runOnMain {
                                    deliverMessage(function)
                                }
                            } else {
                                BackgroundExecutor2.runOnMain {
                                    invokeIfPresent(listener, code)
                                }
                            }
                        }
                    } else {
                        // 如果是其他模式，直接回调
                        BackgroundExecutor2.runOnMain {
                            invokeIfPresent(listener, code)
                        }
                    }
                    center.saveUserStatistics(
                        statistics,
                        data.optJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    )
                } catch (e: Exception) {
                }

                // The watch records are read twice: once through fastjson into DramaViewRecord
                // objects for the in-memory list, and once as the raw JSONArray that
                // saveGroupsAndSync writes back into the stored state unchanged.
                val dramaArrayJson = data.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                val dramaList = JSON.parseArray(
                    dramaArrayJson,
                    UserData.DramaViewRecord::class.java
                ) // 转换为对象列表

                val idList = data.optJSONArray(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                center.saveGroupsAndSync(dramaList, idList)
                // Re-applies the refreshed records to the reported drama, so its episode list and
                // last-viewed fields match the response.
                center.updateItem(parseData)

            } else {
                BackgroundExecutor2.runOnMain {
                    deliverMessage(function)
                }
                // Takes back one ticket, floored at 0: currMovieTicket 3 gives 2, currMovieTicket
                // 0 stays 0; the total is kept.
                val counts = center.currMovieTicket - 1
                center.saveMovieTicketCounts(if (counts < 0) 0 else counts, center.totalMovieTicket)
            }
        }

        /**
         * Any zip or mapping error reaches the caller as an empty list; the throwable is dropped
         * here.
         */
        private fun <T> deliverErrorList(callback: (List<T>) -> Unit, error: Throwable) {
            callback(ArrayList())
        }

        private fun deliverNull(callback: (String?) -> Unit) {
            callback.invoke(null)
        }

        private fun deliverMessage(callback: ((String) -> Unit)?) {
            callback?.invoke(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }

        private const val MAX_CACHE_AGE = Long.MAX_VALUE
        private const val MIN_TIMESTAMP = Long.MIN_VALUE

        /**
         * Applies a user-state response. parseToken is the elapsedRealtime at which the request
         * started, and listLoaded decides whether episodeConfig may be replaced. The callback gets
         * true when the state was applied or the response is stale, and false when no user state
         * could be read from reqData.
         */
        private fun parseConfig(
            parseToken: Long,
            center: DataCenter,
            callback: (Boolean) -> Unit,
            listLoaded: Boolean,
            reqData: JSONObject?
        ) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            // 响应早于最近一次已处理的请求时不再解析，直接视为成功
            if (parseToken != -1L) {
                val lastReady = center.lastFetchTime
                if (lastReady != -1L && parseToken < lastReady) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    callback.invoke(true)
                    return
                }
            }

            // org.json's optString gives an empty string rather than null for a missing key, so
            // null here only comes from a null reqData.
            val userStateJson = reqData?.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            if (userStateJson != null) {
                val userState = JSON.parseObject(userStateJson, UserData::class.java)
                if (userState != null) {
                    // Only a caller that asked for it (isCopy in requestNetwork) replaces
                    // episodeConfig; other responses leave the current config in place.
                    if (listLoaded) {
                        center.episodeConfig = userState.configInfo
                    }
                    // dramaSourceType is set from the first state that carries it and then kept;
                    // later responses do not change it.
                    if (center.dramaSourceType == null) {
                        center.dramaSourceType = userState.dramaSourceType
                    }
                    center.sessionId = userState.userMode
                    center.lotteryWithdrawVersion = userState.lotteryAndLevelWithdrawVersion
                    center.cachedFlag = userState.newUser
                    center.balanceInfo = userState.balanceInfo
                    center.currMovieTicket = userState.currMovieTicket
                    center.totalMovieTicket = userState.totalMovieTicket
                    center.userStatistics = userState.userStatisticalData
                    center.items = userState.viewDramaDetails
                    center.withdrawInfoList = userState.withdrawInfos
                    center.retryCount = userState.viewOrder
                    center.carouselInfo = userState.memberInfo
                    center.userLevel = userState.userLevel
                    center.userExp = userState.userExp
                    center.lastCode = userState.firstUnlockAwardStatus
                    // UserUtil.newUserFlag likewise keeps the first value it receives.
                    if (UserUtil.newUserFlag == null) {
                        UserUtil.newUserFlag = userState.newUser
                    }
                    center.episodeLevel = userState.withdrawGuide
                    center.extraConfig = userState.fastAdConfig
                    // Aligns ServerTimeClock with the state's currTime; memberUserWhetherItWorks
                    // later compares membership expiry against this clock.
                    ServerTimeClock.getInstance().setServerTime(userState.currTime)
                    // Stores the raw state JSON with parseToken as its time, so saveState skips it
                    // when any save happened after the request started; for example a ticket
                    // update saved at 6000 blocks a response whose request began at 5000.
                    center.saveState(JSONObject(userStateJson), parseToken)
                    // Posted through ThreadUtils.post with true; the callback below is invoked
                    // without waiting for it.
                    ThreadUtils.post({
                        registerModeListener(center)
                    }, true)
                    callback.invoke(true)
                    return
                }
            }
            callback.invoke(false)
        }

        /** 加载已结束时直接回调其结果（空结果回调空列表），否则排队等待加载结果 */
        private fun fetchOrQueue(center: DataCenter, callback: (List<DramaInfo>) -> Unit) {
            // Read before the loading check; when no load is running and one has completed, this
            // snapshot is delivered, with null turned into an empty list by deliverList.
            val cachedItems = center.dramaItems
            // With Long.MAX_VALUE the age test always passes, so this is true whenever any list
            // request has completed, i.e. lastRequestTime is above 0.
            if (!center.loading.get() && center.isRecent(Long.MAX_VALUE)) {
                ThreadUtils.execute({
                    deliverList(callback, cachedItems)
                })
                return
            }
            // Otherwise the callback joins the listeners that the running load in
            // requestDramaItemsByCSJ calls once and then clears.
            center.dramaListListeners.add(callback)
        }

        /**
         * A failed feed request reports null to the caller on a ThreadUtils thread.
         */
        private fun onDramaError(callback: (String?) -> Unit, error: VolleyError) {
            ThreadUtils.execute({
                deliverNull(callback)
            })
        }

        /**
         * A failed load hands the untyped callback a fixed value on a ThreadUtils thread; a null
         * callback is skipped.
         */
        private fun onLoadError(callback: Function1<Any?, Unit>?, error: VolleyError) {
            ThreadUtils.execute({
                notifyEmptyItems(callback)
            })
        }

        private fun invokeEpisodeCallback(callback: (Int) -> Unit, info: UserData.ConfigInfo.UnlockEpisodeConfig) {
            callback.invoke(info.globalUnlockEpisode)
        }

        private fun notifyResult(callback: Function1<UserData.BalanceInfo, Unit>, info: UserData.BalanceInfo) {
            callback.invoke(info)
        }

        /**
         * Passes a fixed decoded value to an untyped callback; nothing happens for a null
         * callback, as in the two functions below.
         */
        private fun notifyEmptyItems(callback: Function1<Any?, Unit>?) {
            if (callback != null) {
                callback.invoke(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
        }

        private fun notifyEmptyFlag(callback: Function1<Any?, Unit>?) {
            if (callback != null) {
                callback.invoke(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
        }

        private fun notifyEmptyCount(callback: Function1<Any?, Unit>?) {
            if (callback != null) {
                callback.invoke(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
        }

        const val RESULT_DEFAULT = 1
        const val RESULT_ALTERNATE = 2
        private const val CACHE_EXPIRE_MS = 600000L
        private const val MAX_TIME = Long.MAX_VALUE
        private const val MIN_TIME = Long.MIN_VALUE

        /**
         * 影票添加请求的响应处理
         * @param center 数据中心
         * @param drama 剧单
         * @param onSuccess 成功回调
         * @param onFailure 失败回调
         * @param response 响应数据
         */
        private fun onMovieTicketResponse(
            center: DataCenter,
            drama: DramaItem,
            onSuccess: ((MovieTicketBalanceBean) -> Unit)?,
            onFailure: ((String) -> Unit)?,
            response: JSONObject?
        ) {
            // The data string of the ticket response; null or empty goes to onFailure and nothing
            // is stored.
            val data = response?.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            if (!data.isNullOrEmpty()) {
                // Parsed twice: org.json keeps the nested raw objects that are written back to the
                // store as they came, and fastjson gives the typed bean used for fields.
                val json = JSONObject(data)
                val bean = JSON.parseObject(data, MovieTicketBalanceBean::class.java)
                // The updates run in this order: balance and counts, experience and level, member
                // info, the cached list, the watch records, then ticket counts; each writes its
                // part of the stored state through saveState.
                center.updateBalanceInfo(bean.amount, bean.totalAmount, bean.count, bean.totalCount)
                center.saveUserProgress(bean.experience, bean.level)
                center.updateMemberInfo(
                    bean.memberInfo,
                    json.optJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                )
                center.updateCachedList(json.optJSONArray(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
                center.saveGroupsAndSync(
                    bean.records,
                    json.optJSONArray(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                )
                // Carries userLevel as it stands after saveUserProgress, so it is this response's
                // level whenever the response sent one.
                bean.balanceCount = center.userLevel
                center.saveMovieTicketCounts(bean.currMovieTicket, bean.totalMovieTicket)
                // The text fields are filled in a getBalanceInfo callback, which runs through
                // BackgroundExecutor rather than inline.
                center.formatAmount(bean.cashAmount.toString()) {
                    bean.cashAmountText = it
                }
                center.formatAmount(bean.amount.toString()) {
                    bean.amountText = it
                }
                // Re-applies the stored records to the drama with isChecked false, so its current
                // episode is left as it is.
                center.applyConfigToDrama(drama, false)
                // When the user mode carries the lottery flag, the shared DramaCommonWebView is
                // refreshed.
                center.userMode {
                    if (center.containsLotteryFlag(it)) {
                        DramaCommonWebView.getInstance().refresh()
                    }
                }
                BackgroundExecutor2.post { onSuccess?.invoke(bean) }
            } else {
                BackgroundExecutor2.post { notifyMessage(onFailure) }
            }
        }

        /**
         * 以列表回调，列表为空时回调空列表
         * @param list 列表
         * @param callback 回调
         */
        private fun invokeWithListOrEmpty(list: List<DramaItem>?, callback: (List<DramaItem>) -> Unit) {
            if (list == null) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                callback(ArrayList())
            } else {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                callback(list)
            }
        }

        /**
         * 状态请求的响应处理
         * @param center 数据中心
         * @param response 响应数据
         */
        private fun onStatusResponse(center: DataCenter, response: JSONObject) {
            // Handles the count response: the count is read from data, defaulting to 1 when the
            // key is missing, stored through MmkvJsonStore and then given to every waiting
            // callback. A response without data releases the callbacks with 1.
            val data = response.optJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            if (data != null) {
                val value = data.optInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 1)
                val message = JSONObject()
                message.put(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
                message.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), value)
                MmkvJsonStore.put(message)
                // Released on BackgroundExecutor2, so the waiting callbacks run there and
                // isRequesting is reset only after them.
                BackgroundExecutor2.post { dispatchResult(center, value) }
            } else {
                BackgroundExecutor2.post { dispatchDefaultResult(center) }
            }
        }

        /**
         * 状态请求失败处理
         */
        private fun onStatusError(center: DataCenter, error: VolleyError) {
            BackgroundExecutor2.post { dispatchDefaultResult(center) }
        }

        private fun <T> emitNull(callback: (T?) -> Unit) {
            callback(null)
        }

        /**
         * 向所有等待的回调分发结果并复位
         * @param center 数据中心
         * @param value 结果
         */
        private fun dispatchResult(center: DataCenter, value: Int) {
            // Order matters: the list is cleared and isRequesting reset only after every queued
            // callback has run, so a fetchCount that starts after the reset sends its own request.
            for (callback in center.pendingCallbacks) {
                callback(value)
            }
            center.pendingCallbacks.clear()
            center.isRequesting.set(false)
        }

        /**
         * 向所有等待的回调分发默认结果并复位
         * @param center 数据中心
         */
        private fun dispatchDefaultResult(center: DataCenter) {
            // Same release as dispatchResult, with 1 as the count for failed or empty responses.
            for (callback in center.pendingCallbacks) {
                callback(1)
            }
            center.pendingCallbacks.clear()
            center.isRequesting.set(false)
        }

        private fun notifyMessage(callback: ((String) -> Unit)?) {
            callback?.invoke(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }

        private fun <T> emitNullResult(callback: (T?) -> Unit) {
            callback(null)
        }

        /**
         * 请求失败时回调 false
         */
        private fun onCheckError(callback: (Boolean) -> Unit, error: VolleyError) {
            // A failed switch request reports false, the same answer parseConfig gives when no
            // user state can be read.
            callback(false)
        }

        fun fetchInstance(): DataCenter {
            return dataCenter
        }

        private val dataCenterLazy = lazy { DataCenter() }

        private fun logVolleyError(e: VolleyError) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            e.toString()
        }

        private const val TEN_MINUTES_MS = 600000L

        val instance: DataCenter
            @JvmName("instanceValue") get() = dataCenter

        fun instance(): DataCenter = dataCenter

        fun getManager(): DataCenter = dataCenter

        private fun notifyError(callback: ((String) -> Unit)?) {
            callback?.invoke(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }

        private fun onRequestError(callback: ((String) -> Unit)?, error: VolleyError?) {
            BackgroundExecutor2.post { notifyError(callback) }
        }

        private fun deliverCount(callback: ((Int) -> Unit)?, count: Int) {
            callback?.invoke(count)
        }

        private fun deliverDrama(callback: (DramaItem) -> Unit, item: DramaItem) {
            callback(item)
        }

        // Hands the callback a fixed message, if there is a callback
        private fun invokeWithMessage(callback: ((String) -> Unit)?) {
            callback?.invoke(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }

        private fun onVolleyError(callback: (String) -> Unit, error: VolleyError) {
            BackgroundExecutor2.post { notifyMessage(callback) }
        }

        private fun invokeWithOtherMessage(callback: ((String) -> Unit)?) {
            callback?.invoke(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }

        // A missing list is delivered as an empty one
        private fun <T> deliverList(callback: (List<T>) -> Unit, list: List<T>?) {
            if (list == null) {
                callback(ArrayList())
            } else {
                callback(list)
            }
        }

        private val dataCenterPrimary: DataCenter by lazy { DataCenter() }

        @JvmStatic
        val mInstance: DataCenter
            get() = dataCenter

        private fun invokeIfPresent(callback: ((Int) -> Unit)?, value: Int) {
            callback?.invoke(value)
        }

        /**
         * Applies an award response: balance, totals and ticket counts go through
         * updateBalanceInfo, experience and level through saveUserProgress. A missing response
         * string reports false to failureCallback on BackgroundExecutor2.
         */
        private fun applyAwardResponse(
            center: DataCenter,
            successCallback: ((UserInfo?) -> Unit)?,
            failureCallback: ((Boolean) -> Unit)?,
            response: JSONObject?
        ) {
            val responseJson = response?.optString(
                StringDecoder.decode(
                    byteArrayOf(), byteArrayOf(),
                )
            )
            if (responseJson != null) {
                val stats = JSON.parseObject(responseJson, UserInfo::class.java)
                center.updateBalanceInfo(
                    stats.balance,
                    stats.totalBalance,
                    stats.currentMovieTickets,
                    stats.totalMovieTickets
                )
                center.saveUserProgress(stats.userExperience, stats.userLevel)
                // Chain of two caps by dealShowBalance: the capped balance is stored in message,
                // then awardBalance is capped and only after that successCallback gets the stats.
                val showBalanceCallback: (String) -> Unit = { shownAwardId ->
                    stats.message = shownAwardId
                    center.dealShowBalance(stats.awardBalance.toString()) { _ ->
                        successCallback?.invoke(stats)
                    }
                }
                center.dealShowBalance(stats.balance.toString(), showBalanceCallback)
                val textValueCallback: (String?) -> Unit = { text ->
                    if (center.containsLotteryFlag(text)) {
                        DramaCommonWebView.getInstance().refresh()
                    }
                }

                // Refreshes DramaCommonWebView when the user mode carries the lottery flag; this
                // runs independently of the capping chain above.
                center.userMode(textValueCallback)
            } else {
                BackgroundExecutor2.execute { failureCallback?.invoke(false) }
            }
        }

        fun getEpisodeConfig(center: DataCenter): UserData.ConfigInfo? = center.episodeConfig

        fun getLoading(center: DataCenter): AtomicBoolean = center.fetching

        const val MODE_FIRST = 1
        const val MODE_SECOND = 2

        private const val SHORT_TIMEOUT_MS = 30000L
        const val DRAMA_SOURCE_NATURAL = 1
        const val DRAMA_SOURCE_PROMOTED = 2
        private const val TIMEOUT_MARKER = Long.MIN_VALUE
        private const val LONG_INTERVAL_MS = 600000L
    }

    /**
     * Watch records of the last applied state; saveGroupsAndSync replaces the list as a whole, and
     * requestDramaListHistoryOnlyID reports the dramaId of its first entry.
     */
    private var items: MutableList<UserData.DramaViewRecord>? = null
    /**
     * The user mode string from the state; convertAmount, convertByWithdrawRatio and userMode test
     * it for decoded markers.
     */
    private var sessionId: String? = null
    /**
     * First-unlock award status; checkNewUserRedPocket reports true only for 1.
     */
    private var lastCode: Int? = null
    /**
     * The full drama list from the content service, cached by requestDramaItemsByCSJ together with
     * lastRequestTime.
     */
    private var dramaItems: List<DramaInfo>? = null
    private var currentDrama: DramaItem? = null
    private var retryCount: Int = 0
    /**
     * Current ticket count; saveMovieTicketCounts keeps it in memory and in the stored state
     * together with totalMovieTicket.
     */
    var currMovieTicket: Int = 0
    /**
     * Withdraw-guide value from the state; getWithdrawGuideTest treats values above 0 as already
     * known.
     */
    var episodeLevel: Int = 0
        private set
    /**
     * The config block of the user state; many getters treat a non-null value as a loaded state
     * and otherwise call ensureDataLoaded first.
     */
    private var episodeConfig: UserData.ConfigInfo? = null
    var balanceInfo: UserData.BalanceInfo? = null
    private var ready: Boolean = false
    private var lastStatus: Int? = null
    private var withdrawList: List<UserData.WithdrawInfo>? = null
    private var userStatistics: UserData.UserStatistics? = null
    private var currentLevel: Int = 0
    private var cacheTime: Long = 0L
    var carouselInfo: UserData.MemberInfo? = null
    private var totalCount: Int = 0
    private var extraConfig: UserData.FastAdConfig? = null
    var totalMovieTicket: Int = 0
    private var currentItem: DramaItem? = null
    private var cachedFlag: Boolean? = null

    /**
     * On construction removes a stored entry selected by a decoded key pair, so each new instance
     * starts without it.
     */
    init {
        val fakeData = JSONObject().apply {
            put(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        }
        MmkvJsonStore.remove(fakeData)
    }

    /**
     * elapsedRealtime of the last applied state; -1 means none, which disables parseConfig's
     * staleness check and makes checkTimestamp false.
     */
    var lastFetchTime: Long = -1L
    val fetching = AtomicBoolean(false)
    val booleanCallbacks = CopyOnWriteArrayList<(Boolean) -> Unit>()
    private var lastRequestTime: Long = -1L
    /**
     * Set while the drama list is requested; only the caller that flips it from false to true
     * starts a request.
     */
    private val loading = AtomicBoolean(false)
    private val listCallbacks = CopyOnWriteArrayList<(List<DramaInfo>) -> Unit>()
    private var lastCountTime: Long = -1L
    private var countLoading = AtomicBoolean(false)
    private var countCallbacks = CopyOnWriteArrayList<(Int) -> Unit>()

    /**
     * Forwards to requestNextBalanceInfo, passing userId as its maxAgeMs.
     */
    private fun requestUserMovieTicket(userId: Long, callback: (Boolean) -> Unit) {
        requestNextBalanceInfo(userId, callback)
    }

    // 在同一剧集记录的位置插入新记录，并更新本地存储中对应的条目
    @Throws(JSONException::class)
    private fun insertItem(record: UserData.DramaViewRecord?, json: JSONObject?) {
        // A record whose dramaId is not in items is not added; a match inserts the new record in
        // front of the old one, which stays in the list one place later.
        if (record != null) {
            var index = -1
            val list = items
            if (list != null) {
                for ((i, item) in list.withIndex()) {
                    if (record.dramaId == item.dramaId) {
                        index = i
                        break
                    }
                }
            }
            if (index != -1) {
                items?.add(index, record)
            }
            // The stored array is patched only where an element has the same decoded id field as
            // json; json replaces that element in place, and no match leaves the store unchanged.
            if (json != null) {
                val query = JSONObject()
                query.put(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
                val stored = MmkvJsonStore.get(query)
                if (stored != null) {
                    try {
                        val storedJson = JSONObject(stored)
                        val array = storedJson.optJSONArray(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        var position = -1
                        if (array != null) {
                            for (i in 0 until array.length()) {
                                if (json.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf())) ==
                                    array.getJSONObject(i).optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                                ) {
                                    position = i
                                    break
                                }
                            }
                        }
                        // Writes without a timestamp, so saveState never treats this patch as
                        // stale.
                        if (position != -1) {
                            array?.put(position, json)
                            storedJson.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), array)
                            saveState(storedJson)
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    /**
     * Matches by the string form of the content drama id and returns what DramaItem.copyDrama
     * gives for the match; null when no id matches.
     */
    fun findDramaItem(key: String, list: List<DramaItem>): DramaItem? {
        return list.find { it.gzdpDrama.id.toString() == key }?.let { item ->
            DramaItem.copyDrama(item)
        }
    }

    /**
     * Sends the switch request and hands the response to parseConfig with the start time as
     * staleness token and isCopy as the flag that lets episodeConfig be replaced; a network error
     * gives false.
     */
    fun requestNetwork(isCopy: Boolean, callback: (Boolean) -> Unit) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val startTime = SystemClock.elapsedRealtime()
        val center = this

        DramaNetModel.getInstance().postSwitch(
            isCopy,
            { response ->
                parseConfig(startTime, center, callback, isCopy, response)
            },
            { error ->
                onCheckError(callback, error)
            }
        )
    }

    private var dramaSourceType: Int? = null
    var lotteryWithdrawVersion = 0
    var withdrawInfoList: List<UserData.WithdrawInfo>? = null
    var userLevel = 0
    var userExp = 0L
    /**
     * Callers waiting for the running drama list load; filled by requestDramaItemsByCSJ and
     * fetchOrQueue, and emptied once the load delivers.
     */
    private val dramaListListeners = CopyOnWriteArrayList<((List<DramaInfo>) -> Unit)?>()
    /**
     * Count callbacks waiting for the fetchDramaInfo request started by fetchCount; released by
     * dispatchResult or dispatchDefaultResult.
     */
    private var pendingCallbacks = CopyOnWriteArrayList<(Int) -> Unit>()

    /** 并行执行两个请求，合并结果为 DramaItem 列表 */
    @SuppressLint("CheckResult")
    private fun loadInParallel(timeoutMs: Long, callback: (List<DramaItem>) -> Unit) {
        // Zip pairs one item from each source in order: the drama list (requestAllDramaList,
        // reusing a cache no older than timeoutMs) and whether the state loaded
        // (emitIndexNeedConfig, with the same value as maximum age). createItemMapper turns the
        // pair into items, so a failed state load yields an empty list; the merged list is posted
        // on BackgroundExecutor2 and an error gives an empty list.
        Observable.zip(
            Observable.create { emitter ->
                requestAllDramaList(timeoutMs, emitter)
            },
            Observable.create { emitter ->
                emitIndexNeedConfig(timeoutMs, emitter)
            },
            createItemMapper()
        ).subscribeOn(Schedulers.io())
            .subscribe(
                { merged ->
                    BackgroundExecutor2.post { callback(merged) }
                },
                { throwable ->
                    deliverErrorList(callback, throwable)
                }
            )
    }

    /** 仅第一个请求发起加载，加载期间的其余请求排队等待结果 */
    private fun requestDramaItemsByCSJ(
        maxAgeMs: Long,
        callback: (List<DramaInfo>) -> Unit
    ) {
        // A cached list no older than maxAgeMs is served without a request; for example maxAgeMs
        // 1800000 reuses a list fetched up to 30 minutes ago.
        val cached = dramaItems
        if (cached != null && isRecent(maxAgeMs)) {
            ThreadUtils.execute({
                deliverList(callback, cached)
            })
            return
        }

        // compareAndSet lets one caller start the request; its own callback is queued first, so it
        // is released together with any callers that arrive during the load.
        if (loading.compareAndSet(false, true)) {
            dramaListListeners.add(callback)
            ComponentManager.getInstance().getDramaService().requestAllDrama(AppHelper.getApplication(), { items ->
                ThreadUtils.execute({
                    // Stores the list and its time, then calls and clears every waiting listener,
                    // and only then clears loading; a null list reaches listeners as an empty one
                    // but is stored as null.
                    dramaItems = items
                    lastRequestTime = SystemClock.elapsedRealtime()
                    for (listener in dramaListListeners) {
                        listener?.invoke(items.orEmpty())
                    }
                    dramaListListeners.clear()
                    loading.set(false)
                })
            })
        } else {
            // A request is already running, so fetchOrQueue chooses between the cached list and
            // joining the listeners.
            ThreadUtils.execute({
                fetchOrQueue(this, callback)
            })
        }
    }

    /**
     * True only when a list was fetched (lastRequestTime above 0) and its age is at most maxAgeMs;
     * fetched at 10000, now 15000 and maxAgeMs 6000 gives true.
     */
    private fun isFresh(maxAgeMs: Long): Boolean {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        return if (lastRequestTime > 0L && SystemClock.elapsedRealtime() - lastRequestTime <= maxAgeMs) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            true
        } else {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            false
        }
    }

    private var experience: Int = 0
    private var adConfig: UserData.FastAdConfig? = null
    private var tubeInfo: TubeInfo? = null
    private var isReady = false

    private var level = 0

    // 最近一次保存状态的时间（elapsedRealtime）
    private var lastSaveTime = 0L

    // 回调分发完成后复位的状态标记
    private var isRequesting = AtomicBoolean()

    /**
     * 保存状态数据
     * @param data 数据
     * @param timestamp 数据时间，早于最近一次保存时忽略；-1 表示不比较
     */
    private fun saveState(data: JSONObject, timestamp: Long = -1L) {
        // Example: with lastSaveTime 8000 a timestamp of 7000 drops the write, while 9000 writes;
        // calls without a timestamp always write.
        if (timestamp != -1L && timestamp < lastSaveTime) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            return
        }
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val message = JSONObject()
        message.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        message.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), data)
        // lastSaveTime takes the current time, not the timestamp, so the next staleness check
        // compares against when this write happened.
        lastSaveTime = SystemClock.elapsedRealtime()
        MmkvJsonStore.put(message)
    }

    /**
     * 将列表写入已保存的状态数据
     * @param array 列表数据
     */
    private fun updateCachedList(array: JSONArray?) {
        if (array != null) {
            val query = JSONObject()
            query.put(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            // Only an already stored state is patched; with nothing stored or unreadable JSON the
            // array is dropped.
            val stored = MmkvJsonStore.get(query)
            if (stored != null) {
                try {
                    val data = JSONObject(stored)
                    data.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), array)
                    saveState(data)
                } catch (e: Exception) {
                    // 已保存的数据无法解析或写入时忽略
                }
            }
        }
    }

    private var laststatus: Int? = null
    private var lastFetchAt: Long = 0L
    /**
     * Replaces items with a mutable copy of list and, when the raw array is given and a state is
     * stored, writes that array into it; a null list leaves both memory and store untouched even
     * when an array is present.
     */
    private fun saveGroupsAndSync(
        list: List<UserData.DramaViewRecord>?,
        array: JSONArray?
    ) {
        if (list != null) {
            items = list.toMutableList()
            if (array != null) {
                val mmkvJson =
                    JSONObject().apply {
                        put(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        )
                    }
                val userInfoStr: String? = MmkvJsonStore.get(mmkvJson)
                if(userInfoStr != null) {
                    try {
                        val item  = JSONObject(userInfoStr)
                        item.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), array)
                        this.saveState(item)
                    } catch (_: Exception) {}

                }
            }

        }

    }

    // Parses the id lists from the response and hands each non-null one to its callback
    private fun parseDramaIds(
        primaryCallback: (List<String>) -> Unit,
        secondaryCallback: (List<String>) -> Unit,
        json: JSONObject?
    ) {
        val data: String? = json?.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        if (data != null) {
            // Either id callback may be skipped, and neither runs when data or the parsed response
            // is null.
            val response = JSON.parseObject(data, DramaIdsResponse::class.java)
            if (response != null) {
                val primaryIds = response.primaryIds
                if (primaryIds != null) {
                    primaryCallback(primaryIds)
                }
                val secondaryIds = response.secondaryIds
                if (secondaryIds != null) {
                    secondaryCallback(secondaryIds)
                }
            }
        }
    }

    /**
     * Handles the reportPlay response. A balance other than -1.0 goes through updateBalanceInfo,
     * and once statistics are loaded the added amount is converted by buildRewardText; the
     * callback only runs when requestUserStatisticalData finds statistics. A response without a
     * data object calls nothing back.
     */
    private fun handleEarnReceive(callback: (String?) -> Unit, json: JSONObject) {
        val data = json.optJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        if (data != null) {
            data.optDouble(StringDecoder.decode(byteArrayOf(), byteArrayOf()), -1.0)
            // optDouble without a fallback gives NaN for a missing or non-numeric value, which the
            // check below relies on.
            val addBalance = data.optDouble(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            val balance = data.optDouble(StringDecoder.decode(byteArrayOf(), byteArrayOf()), -1.0)
            if (balance != -1.0) {
                updateBalanceInfo(balance, null, null, null)
            }
            requestUserStatisticalData { statistics ->
                BackgroundExecutor2.post {
                    // A missing amount is reported as null
                    if (addBalance.isNaN()) {
                        callback(null)
                    } else {
                        callback(buildRewardText(statistics, addBalance.toString()))
                    }
                }
            }
        }
    }

    private fun onDramaListLoaded(callback: (List<DramaInfo>) -> Unit, list: List<DramaInfo>) {
        BackgroundExecutor2.post { callback(list) }
    }

    private fun onDramaListError(callback: (List<DramaInfo>) -> Unit, e: Throwable) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        BackgroundExecutor2.post { callback(ArrayList()) }
    }

    private fun dispatchCount(callback: (Int) -> Unit, value: Int) {
        callback(value)
    }

    private fun dispatchEarnProgress(callback: (EarnProgressResponse) -> Unit, response: EarnProgressResponse) {
        callback(response)
    }

    // While a request is running the callback waits in the pending list
    fun registerCountCallback(callback: ((Int) -> Unit)?) {
        if (callback != null) {
            // While a count request is running the callback is answered by its dispatch; otherwise
            // fetchCount reads the store or starts a request.
            if (isRequesting.get()) {
                pendingCallbacks.add(callback)
            } else {
                fetchCount(callback)
            }
        }
    }

    private fun invokeWithDefaultText(callback: ((String) -> Unit)?) {
        callback?.invoke(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    /**
     * The parameter is a maximum age in milliseconds, as in isFresh: lastRequestTime 1000, now
     * 601000 and 600000 gives true; no fetched list gives false.
     */
    private fun isRecent(minutes: Long): Boolean {
        if (lastRequestTime <= 0L) return false
        val now = SystemClock.elapsedRealtime()
        return (now - lastRequestTime) <= minutes
    }

    /**
     * Feeds the drama list into the zip stream; onNext is handed to BackgroundExecutor2 rather
     * than called on the loader's thread.
     */
    private fun requestAllDramaList(timeMillis: Long, emitter: ObservableEmitter<List<DramaInfo>>) {
        requestDramaItemsByCSJ(timeMillis) { list ->
            BackgroundExecutor2.execute { emitter.onNext(list) }
        }
    }

    // Ids that are not numbers are skipped
    private fun requestDramaDetail(ids: List<String>, emitter: ObservableEmitter<List<DramaInfo>>) {
        val dramaIds = ArrayList<Long>()
        for (id in ids) {
            try {
                dramaIds.add(id.toLong())
            } catch (_: Exception) {}
        }
        // A null reply is emitted as an empty list and null entries are dropped, so the zip always
        // gets a list it can map.
        ComponentManager.getInstance().getDramaService()
            .requestDramasById(
                AppHelper.getApplication(),
                dramaIds
            ) { list: List<DramaInfo?>? ->
                if (list == null) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    emitter.onNext(ArrayList())
                } else {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    emitter.onNext(list.filterNotNull())
                }
            }
    }

    /**
     * Sets the user's withdraw config id and copies cashback and withdraw ratios from the config
     * with that id; with no matching config the id still changes but the ratios stay. -1, missing
     * balance info or missing withdraw info change nothing.
     */
    private fun applyLevel(newLevel: Int) {
        if (newLevel == -1) return
        val balance = balanceInfo ?: return
        val ratioInfo = balance.userWithdrawInfo ?: return
        ratioInfo.configId = newLevel
        val configList = balance.withdrawBalanceRatioConfigs
        // forEachIndexed keeps going after a match, so when two configs share the id the later
        // one's ratios remain.
        configList?.forEachIndexed { _, cfg ->
            if (cfg != null && newLevel == cfg.configId) {
                ratioInfo.cashbackRatio = cfg.cashbackRatio
                ratioInfo.withdrawRatio = cfg.withdrawRatio
            }
        }

        // The whole balanceInfo, serialised by fastjson, replaces the stored balance object; this
        // only happens when a state is stored, and parse errors are ignored.
        val userInfo = JSONObject()
        userInfo.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val res = MmkvJsonStore.get(userInfo)
        res?.let { json ->
            try {
                val jsonRes = JSONObject(json)
                jsonRes.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), JSONObject(JSON.toJSONString(balanceInfo)))
                saveState(jsonRes)
            } catch (ignored: Exception) {
            }
        }
    }

    // Converts an ecpm value into an amount, either by the ratio config matching the user's level
    // or by the lottery rates; otherwise the ecpm itself is only formatted.
    fun convertAmount(balanceInfo: BalanceInfo, ecpm: String): String {

        // Two branches by decoded markers in sessionId: the level-ratio branch and the lottery
        // branch. Without a session, when neither matches, or when no ratio config matches the
        // configId, the ecpm itself is returned formatted.
        sessionId?.let { sessionId ->
            if (sessionId.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf())) || sessionId.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
                balanceInfo.userWithdrawInfo?.configId?.let { configId ->
                    val configIdStr = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + configId
                    var quaAmount = ecpm
                    val ecpmStr = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + ecpm
                    balanceInfo.withdrawBalanceRatioConfigs?.forEachIndexed { _, bean ->
                        if (bean != null && bean.configId == configId) {
                            val beanStr = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + bean
                            // Ratios are percentages: cashbackRatio 50 gives about 0.5,
                            // withdrawRatio 80 gives about 0.8.
                            val times = BigDecimal(bean.cashbackRatio).multiply(BigDecimal(0.01))
                            val ratioFormat = BigDecimal(bean.withdrawRatio).multiply(BigDecimal(0.01))
                            val timesStr = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + times
                            val ratioFormatStr = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + ratioFormat
                            // An ecpm not above minEcpm divided by a decoded divisor is raised to
                            // that floor before the multiplier applies.
                            episodeConfig?.let { config ->
                                val quaDefault = NumberUtils.divideStringDefault(config.minEcpm, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                                if (!NumberUtils.isGreaterThan(ecpm, quaDefault)) {
                                    quaAmount = quaDefault
                                }
                            }
                            val quaAmountStr = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + quaAmount
                            // Worked case: quaAmount 20 times 0.5 gives 10.0000; with
                            // maxBalanceAward 5 it is capped to 5; 5 divided by about 0.8 gives
                            // 6.2500 before formatting.
                            var tmpAmount = BigDecimal(quaAmount).multiply(times).setScale(4, RoundingMode.HALF_UP).toString()
                            val tmpAmountStr = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + tmpAmount
                            episodeConfig?.let { config ->
                                if (NumberUtils.isGreaterThan(tmpAmount, config.maxBalanceAward)) {
                                    tmpAmount = config.maxBalanceAward
                                }
                            }
                            val cappedAmountStr = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + tmpAmount

                            val dividedAmount = BigDecimal(tmpAmount).divide(ratioFormat, 4, RoundingMode.HALF_UP).toString()
                            val dividedAmountStr = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dividedAmount
                            val result = NumberUtils.formatDecimalString(dividedAmount)
                            return result
                        }
                    }
                }
            } else if (containsLotteryFlag(sessionId)) {
                val sessionIdStr = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + sessionId
                val ecpmStr = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + ecpm
                // Lottery branch: ecpm times cashbackRate percent, rounded to 4 places; ecpm 30
                // and cashbackRate 40 give 12.0000.
                var rateBigDecimal = BigDecimal(balanceInfo.cashbackRate).multiply(BigDecimal(0.01))
                val rateStr = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + rateBigDecimal
                val ecpmBigDecimal = BigDecimal(ecpm)
                rateBigDecimal = ecpmBigDecimal.multiply(rateBigDecimal)
                var tmpAmount = rateBigDecimal.setScale(4, RoundingMode.HALF_UP).toString()
                val tmpAmountStr = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + tmpAmount
                val redpackRateReverses = balanceInfo.adTimesRedpackRateReverses
                if (redpackRateReverses != null) {
                    // The first entry whose adTimes is at most the next ad count (adTimes + 1)
                    // scales the amount by its redpackRate and then by a decoded multiplier, and
                    // the loop stops; with adTimes 4 an entry at 5 matches but one at 6 does not.
                    for (bean in redpackRateReverses) {
                        if (balanceInfo.adTimes + 1 >= bean.adTimes) {
                            val redpackRateBigDecimal = BigDecimal(bean.redpackRate)
                            val redpackRateStr = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + redpackRateBigDecimal
                            val tmpAmount2 = BigDecimal(tmpAmount).multiply(redpackRateBigDecimal).setScale(4, RoundingMode.HALF_UP).toString()
                            val tmpAmount2Str = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + tmpAmount2
                            tmpAmount = NumberUtils.multiplyDecimal(tmpAmount2, StringDecoder.decode(byteArrayOf(), byteArrayOf())).toString()
                            val multiplyStr = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + tmpAmount
                            val multiplyStr2 = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + tmpAmount
                            break
                        }
                    }
                }

                // Without any matching entry the unscaled amount is formatted and returned.
                return NumberUtils.formatDecimalString(tmpAmount)
            }
        }
        return NumberUtils.formatDecimalString(ecpm)
    }

    private var currentPage = 0
    private val promotionConfigs: AtomicBoolean = AtomicBoolean()
    private var gzConfig: UserData.FastAdConfig? = null

    /**
     * 构建 DramaItem 列表
     *
     * type == 0：只过滤掉 seenDramaIds 中已有的 id，不按 type 过滤
     * type != 0：过滤已有 id + type 过滤
     *
     * specialDramas 中指定的 drama 会插入到 idx - 1 位置，idx 超出范围时追加到末尾
     */
    fun buildItems(
        seenDramaIds: List<String>,
        sourceType: Int,
        filterType: String,
        specialDramas: List<UserData.ConfigInfo.DramaTypeConfig.SpecialIdxConfig>?,
        rawItems: List<DramaItem>
    ): MutableList<DramaItem> {
        // 第一步：过滤
        val filtered = mutableListOf<DramaItem>()
        if (sourceType == 0) {
            // type == 0：只过滤已有 id，不按 type 过滤
            for (item in rawItems) {
                // gzType is written on the caller's raw item before the id check, so every raw
                // item is stamped, including those filtered out.
                item.gzType = sourceType
                val itemId = item.gzdpDrama.id.toString()
                if (!seenDramaIds.contains(itemId)) {
                    filtered.add(DramaItem.copyDrama(item))
                }
            }
        } else {
            // type != 0：过滤已有 id + type 过滤
            for (item in rawItems) {
                item.gzType = sourceType
                val itemId = item.gzdpDrama.id.toString()
                // The drama's type is compared with filterType as text;
                // requestAllDramaListByHeatType passes the config's typeName here.
                if (item.gzdpDrama.type == filterType && !seenDramaIds.contains(itemId)) {
                    filtered.add(DramaItem.copyDrama(item))
                }
            }
        }

        // 第二步：按 specialDramas 调整位置
        val head = mutableListOf<DramaItem>()
        val toMove = HashMap<Int, DramaItem>()

        // Each matching special puts the item into head and maps its idx to it; two specials with
        // the same idx keep only the later item.
        for ((index, item) in filtered.withIndex()) {
            specialDramas?.forEachIndexed { _, special ->
                if (special?.id == item.gzdpDrama.id.toString()) {
                    head.add(item)
                    toMove[special.idx] = item
                }
            }
        }

        // All matched items come out first, so the idx positions below refer to the list without
        // them.
        filtered.removeAll(head.toList())

        val indices = toMove.keys.sorted()
        // Ascending idx order, so each insertion shifts the positions of later ones. Example with
        // 10 remaining items: idx 3 inserts at position 2, idx 12 appends at the end.
        for (idx in indices) {
            val target = toMove[idx]
            target?.let {
                if (filtered.size > idx) {
                    // idx 位置已有元素，插入到 idx - 1 位置
                    if (idx > 0) {
                        filtered.add(idx - 1, it)
                    }
                } else {
                    // idx 位置无元素，直接添加
                    filtered.add(it)
                }
            }
        }

        return filtered
    }

    /**
     * A function object that builds a new DataCenter each time it is invoked.
     */
    object DataCenterInitializer : () -> DataCenter {
        override fun invoke(): DataCenter {
            return DataCenter()
        }

    }

    /**
     * Like applyAwardResponse, but amounts are converted by the withdraw ratio instead of capped;
     * a missing response string posts the error text to failCallback.
     */
    private fun handleReceiveAwardResponse(
        successCallback: ((UserInfo) -> Unit)?,
        failCallback: ((String) -> Unit)?,
        response: JSONObject?
    ) {
        val result = response?.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        if (result != null) {
            val receiveAwardBean = JSON.parseObject(result, UserInfo::class.java)
            updateBalanceInfo(
                receiveAwardBean.balance,
                receiveAwardBean.totalBalance,
                receiveAwardBean.currentMovieTickets,
                receiveAwardBean.totalMovieTickets
            )
            // message gets the converted awardBalance, and successCallback runs only after a
            // second formatAmount of the balance has answered.
            formatAmount(receiveAwardBean.awardBalance.toString()) { text: String ->
                receiveAwardBean.message = text
                formatAmount(receiveAwardBean.balance.toString()) {
                    successCallback?.invoke(receiveAwardBean)
                }
            }
            userMode { value ->
                if (containsLotteryFlag(value)) {
                    DramaCommonWebView.getInstance().refresh()
                }
            }
        } else {
            BackgroundExecutor2.post { notifyError(failCallback) }
        }
    }

    /**
     * Hands the load to AccountManager.requestUserInfo with a RequestIndexNeedConfigCallback
     * carrying page (the maximum age), this center and the caller's callback.
     */
    private fun requestIndexNeedConfig(
        page: Long,
        callback: (Boolean) -> Unit
    ) {
        AccountManager.getInstance().requestUserInfo(RequestIndexNeedConfigCallback(page, this, callback))
    }

    /**
     * Returns the list element itself, unlike findDramaItem, which goes through copyDrama.
     */
    private fun findDrama(dramaId: String, sourceItems: List<DramaItem>): DramaItem? {
        return sourceItems.firstOrNull { dramaId == it.gzdpDrama.id.toString() }
    }

    /**
     * A non-null statistics object always replaces the in-memory one; the stored state is patched
     * only when both a stored state and the raw object exist. Null changes nothing.
     */
    @Throws(JSONException::class)
    private fun saveUserStatistics(userStatistics: UserData.UserStatistics?, originObj: JSONObject?) {
        if (userStatistics != null) {
            this.userStatistics = userStatistics
            val request = JSONObject()
            request.put(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            val cached = MmkvJsonStore.get(request)
            if (cached != null && originObj != null) {
                try {
                    val data = JSONObject(cached)
                    data.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), originObj)
                    saveState(data)
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Error path of reportWatchProgress; the message callback is posted before the ticket count is
     * lowered.
     */
    private fun onLoadError(callback: ((String) -> Unit)?, error: VolleyError?) {
        BackgroundExecutor2.post { notifyError(callback) }
        // 请求失败时回退影票数，最小为 0
        val counts = currMovieTicket - 1
        saveMovieTicketCounts(if (counts < 0) 0 else counts, totalMovieTicket)
    }

    /**
     * Feeds the state-load result into loadInParallel's zip; page is the maximum age passed on.
     */
    private fun emitIndexNeedConfig(page: Long, emitter: ObservableEmitter<Boolean>) {
        requestIndexNeedConfig(page) { result ->
            BackgroundExecutor2.execute { emitter.onNext(result) }
        }
    }

    // Converts the amount by the ratio of the user's withdraw config when the session matches,
    // otherwise only formats it
    fun convertByWithdrawRatio(info: UserData.BalanceInfo, amount: String): String {
        val session = sessionId
        if (session != null && session.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
            val configId: Int? = info.userWithdrawInfo?.configId
            if (configId != null) {
                val configIdLog = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + configId
                val amountLog = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + amount
                val ratioConfigs = info.withdrawBalanceRatioConfigs
                if (ratioConfigs != null) {
                    for (ratioCfg in ratioConfigs) {
                        if (ratioCfg != null && ratioCfg.configId == configId) {
                            val ratioCfgLog = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + ratioCfg
                            // Example: withdrawRatio 80 makes the divisor about 0.8, so an amount
                            // of 4 divides to about 5 before formatting.
                            val ratio =
                                BigDecimal(ratioCfg.withdrawRatio).multiply(BigDecimal(0.01)).toString()
                            val ratioLog = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + ratio
                            val divided = NumberUtils.divideString(amount, ratio, 4).toString()
                            val formatted = NumberUtils.formatDecimalString(divided)
                            val dividedLog = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + divided
                            return formatted
                        }
                    }
                }
            }
        }
        return NumberUtils.formatDecimalString(amount)
    }

    /**
     * Writes the balance into balanceInfo and recomputes showBalance with convertByWithdrawRatio,
     * mirroring both into the stored balance object; the two counts go into that object too, each
     * only when given.
     */
    private fun updateBalanceInfo(amount: Double?, extraAmount: Double?, firstExtra: Int?, secondExtra: Int?) {
        val keyObject = JSONObject()
        keyObject.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        val stored = MmkvJsonStore.get(keyObject)
        val userObject = JSONObject(stored)
        val dataObject = userObject.optJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val info = this.balanceInfo
        // Without in-memory balanceInfo no field is changed, but the stored state is still written
        // back below.
        if (info != null) {
            if (amount != null) {
                info.balance = amount
                dataObject?.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), info.balance)
                info.showBalance = convertByWithdrawRatio(info, amount.toString())
                dataObject?.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), info.showBalance)
            }
            if (firstExtra != null && dataObject != null) {
                dataObject.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), firstExtra)
            }
            if (secondExtra != null && dataObject != null) {
                dataObject.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), secondExtra)
            }
        }
        userObject.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), dataObject)
        saveState(userObject)
    }

    /**
     * Turns the fetched dramas into list items with their unlock episode and heat applied;
     * yields an empty list when the flag is false.
     */
    private fun createItemMapper() = object : BiFunction<List<DramaInfo>, Boolean, List<DramaItem>> {
        override fun apply(list: List<DramaInfo>, enabled: Boolean): List<DramaItem> {
            if (enabled) {
                val items = ArrayList<DramaItem>()
                for (dramaInfo in list) {
                    val item = DramaItem()
                    item.gzdpDrama = dramaInfo
                    items.add(item)
                    updateItem(item)
                    val cfg = episodeConfig
                    if (cfg != null) {
                        // A drama-specific unlock episode wins over the global one
                        val unlockCfg = cfg.unlockEpisodeConfigInfo
                        if (unlockCfg != null) {
                            // The first special config with this drama's id wins; specials for ids
                            // 7 and 9 give drama 9 its special idx, while drama 8 takes
                            // globalUnlockEpisode.
                            val special =
                                unlockCfg.specialUnlockConfigs?.find { it != null && dramaInfo.id == it.id }
                            if (special != null) {
                                item.indexUnlock = special.idx
                            } else {
                                item.indexUnlock = unlockCfg.globalUnlockEpisode
                            }
                        }
                        val typeConfigs = cfg.dramaTypeConfigs
                        if (typeConfigs != null) {
                            for (typeCfg in typeConfigs) {
                                // The break only leaves the inner loop, so a later type config
                                // listing the same id overwrites heatType and heatNum.
                                val lines = typeCfg.specialIdxConfigs ?: continue
                                for (line in lines) {
                                    if (line.id == item.gzdpDrama.id.toString()) {
                                        item.heatType = line.heatType
                                        item.heatNum = line.heatNum
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
                return items
            }
            return ArrayList()
        }
    }

    /**
     * Memory is updated even when nothing is stored; the stored state is patched only when present
     * and readable.
     */
    private fun saveMovieTicketCounts(current: Int, total: Int) {
        this.currMovieTicket = current
        this.totalMovieTicket = total
        val keyObject = JSONObject()
        keyObject.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        val stored = MmkvJsonStore.get(keyObject)
        if (stored != null) {
            try {
                val userObject = JSONObject(stored)
                userObject.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), totalMovieTicket)
                userObject.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), this.currMovieTicket)
                saveState(userObject)
            } catch (e: Exception) {
            }
        }
    }

    // Parses the response on success and reports the result on the executor either way
    private fun onEarnProgressResponse(callback: (EarnProgressResponse) -> Unit, response: JSONObject?) {
        if (response != null) {
            val data = response.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            try {
                val progress = JSON.parseObject(data, EarnProgressResponse::class.java)
                BackgroundExecutor2.post { dispatchEarnProgress(callback, progress) }
                return
            } catch (e: Exception) {
            }
        }
        // A null response and a parse failure both give a default EarnProgressResponse, so the
        // caller gets an object either way.
        BackgroundExecutor2.post { callback(EarnProgressResponse()) }
    }

    fun getTubeInfo(): TubeInfo? = tubeInfo

    /**
     * Loads the state, refreshes experience and level, then reports the last withdraw info; null
     * when the list is empty or missing.
     */
    fun findCurrentMaxWithdrawInfo(userInfo: UserInfo, callback: (UserData.WithdrawInfo?) -> Unit) {
        requestNextBalanceInfo(LONG_MAX_VALUE) {
            getUserExpAndLevel { _, _ ->
                callback(withdrawInfoList?.lastOrNull())
            }
        }
    }

    /**
     * Null input gives false.
     */
    fun containsKeyword(s: String?): Boolean {
        return s?.contains(
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf(),
            )
        ) ?: false
    }

    /**
     * Caps s at totalBalance floored to 2 decimals: totalBalance 3.456 with s 5 gives 3.45, while
     * s 2.1 passes unchanged. A non-numeric s counts as 0 and is passed through as given.
     */
    fun dealShowBalance(s: String, callback: (String) -> Unit) {

        getBalanceInfo { balanceInfo ->
            val bal = BigDecimal(balanceInfo.totalBalance).setScale(2, RoundingMode.FLOOR)
            val req = s.toBigDecimalOrNull() ?: BigDecimal.ZERO
            if (req.toDouble() <= bal.toDouble()) {
                callback(s)
            } else {
                callback(
                    min(
                        bal.toDouble(),
                        req.toDouble()
                    ).toBigDecimal().setScale(2, RoundingMode.FLOOR).toString()
                )
            }
        }
    }

    /**
     * A loaded config answers at once; otherwise the ratio is reported after ensureDataLoaded, and
     * nothing when the config is still missing.
     */
    fun fetchFinishEpisodeRatio(callback: (Double) -> Unit) {
        episodeConfig?.let { callback(it.viewFinishEpisodeRatio);return }

        ensureDataLoaded {
            getEpisodeConfig(this)?.let {
                callback(it.viewFinishEpisodeRatio)
            }
        }
    }

    /**
     * True only for version 2; the field is 0 until a state has been applied.
     */
    fun isActive(): Boolean = lotteryWithdrawVersion == 2

    fun getCachedInfo(): DramaItem? = currentDrama

    /**
     * Posts the history list as tags; a network error only reaches logVolleyError, so neither id
     * callback runs then.
     */
    fun requestRecommendDramaIds(onPrimaryIds: (List<String>) -> Unit, onSecondaryIds: (List<String>) -> Unit) {
        DramaNetModel.getInstance().postTags(
            AppDataStore.getHistoryList(),
            { response -> parseDramaIds(onPrimaryIds, onSecondaryIds, response) },
            { err -> logVolleyError(err)
            }
        )
    }

    /**
     * A non-null episodeConfig marks a loaded state; membership means carouselInfo is present.
     */
    fun isMemberUser(callback: (Boolean) -> Unit) {
        if(episodeConfig!=null){
            callback(carouselInfo!=null)
            return
        }
        ensureDataLoaded { callback(carouselInfo != null) }
    }

    /**
     * Reports the first withdraw info after loading and refreshing experience and level; null when
     * none exists.
     */
    fun currentBalanceCouldWithDrawInfo(callback: (UserData.WithdrawInfo?) -> Unit) {
        ensureDataLoaded {
            getUserExpAndLevel { _, _ ->
                callback(withdrawInfoList?.firstOrNull())
            }
        }
    }

    /**
     * Decides membership after a state load with balance as maximum age. memberType 20 gives true;
     * 0 gives false and, when the last check had said true, starts queryWithDelay and resets
     * isReady; other types are true only before expireTime. No callback runs while episodeConfig
     * is missing.
     */
    fun memberUserWhetherItWorks(balance: Long, callback: ((Boolean) -> Unit)?) {
        StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )

        requestNextBalanceInfo(balance) { success ->
            val cfgReady = episodeConfig != null

            if (!cfgReady) return@requestNextBalanceInfo

            val detailPresent = carouselInfo != null
            val channelPresent = carouselInfo?.userMemberInfo != null

            if (!detailPresent || !channelPresent) {
                BackgroundExecutor2.execute { callback?.invoke(false) }
                return@requestNextBalanceInfo
            }

            val channelInfo = carouselInfo!!.userMemberInfo!!
            val isMemberType = channelInfo.memberType == 20

            if (isMemberType) {
                isReady = true
                BackgroundExecutor2.execute { callback?.invoke(true) }
                return@requestNextBalanceInfo
            }

            val isUserType = channelInfo.memberType == 0
            if (isUserType) {
                BackgroundExecutor2.execute { callback?.invoke(false) }
                if (isReady) {
                    queryWithDelay { }
                    isReady = false
                }
                return@requestNextBalanceInfo
            }

            // ServerTimeClock is set by parseConfig from the state's currTime, so expiry is judged
            // by server time rather than the device clock.
            val nowSec = ServerTimeClock.getInstance().currentTimeMillis()
            val withinTime = nowSec < channelInfo.expireTime

            if (withinTime) {
                isReady = true
                BackgroundExecutor2.execute { callback?.invoke(true) }
            } else {
                BackgroundExecutor2.execute { callback?.invoke(false) }
            }
        }
    }

    /**
     * The lambda, wrapped in CouldWithDrawHandler with this center, receives a flag; only true
     * leads to a second lookup, whose non-null result reports true.
     */
    fun currentBalanceCouldWithDraw(callback: (Boolean) -> Unit) {
        currentBalanceCouldWithDrawInfo(CouldWithDrawHandler({ couldWithDraw ->
            if (couldWithDraw) {
                currentBalanceCouldWithDrawInfo { info -> callback(info != null) }
            } else {
                callback(false)
            }
        }, this))
    }

    /**
     * Sets lastCode in memory and in the stored state; checkNewUserRedPocket later reports true
     * for 1.
     */
    fun submitPendingValue(i: Int) {
        lastCode = i
        val codeKey = JSONObject()
        codeKey.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val storedCodeJson = MmkvJsonStore.get(codeKey)
        if (storedCodeJson != null) {
            try {
                val postTagNum = JSONObject(storedCodeJson)
                postTagNum.put(StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()),
                    i)
                saveState(postTagNum)
            } catch (e: Exception) {}
        }
    }

    /**
     * Reports a played span; position is also the page value that handleResponse compares with
     * MODE_SECONDARY to choose between the two callbacks.
     */
    fun reportWatchProgress(
        item: DramaItem,
        dramaId: Long,
        episodeNum: Int,
        position: Int,
        startTime: String,
        endTime: String,
        totalMs: Int,
        reportOa: ((Int) -> Unit)?,
        okOa: ((String) -> Unit)?
    ) {
        val msg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dramaId + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + episodeNum + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + position
        DramaNetModel.getInstance().reportEvent(
            dramaId,
            episodeNum,
            position,
            startTime,
            endTime,
            totalMs,
            { response ->
                handleResponse(this, position, item, okOa, reportOa, response)
            },
            { e ->
                onLoadError(okOa, e)
            }
        )
    }

    /**
     * Answers from the first record when it has an id; otherwise loads once and checks again,
     * reporting null when it is still missing.
     */
    fun requestDramaListHistoryOnlyID(newestIDCallBack: (String?) -> Unit) {
        val t1 = items
        if (!t1.isNullOrEmpty()) {
            val dramaId = t1[0].dramaId
            if (dramaId != null) {
                newestIDCallBack(dramaId)
                return
            }
        }
        ensureDataLoaded { _ ->
            val t2 = items
            if (!t2.isNullOrEmpty()) {
                val id = t2[0].dramaId
                if (id != null) {
                    newestIDCallBack(id)
                    return@ensureDataLoaded
                }
            }
            newestIDCallBack(null)
        }
    }

    /**
     * Refreshes both ticket counts from the stored state first, ignoring unreadable data.
     */
    fun requestUserMovieTicket(oa: (Int?, Int?) -> Unit) {
        val json = JSONObject()
        json.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        val cached = MmkvJsonStore.get(json)
        if (cached != null) {
            try {
                val userData = JSON.parseObject(cached, UserData::class.java)
                if (userData != null) {
                    currMovieTicket = userData.currMovieTicket
                    totalMovieTicket = userData.totalMovieTicket
                }
            } catch (ignore: Exception) {
            }
        }
        // Requests a state no older than 30 minutes (1800000 ms) and lets
        // RequestUserMovieTicketCallback, holding oa and this center, answer.
        requestNextBalanceInfo(
            30 * 60 * 1000L,
            RequestUserMovieTicketCallback(oa, this)
        )
    }

    /**
     * Passes -1 as maximum age, then hands experience and level to NextBalanceWithdrawInfoFunction
     * with this center and the caller's callback.
     */
    fun nextBalanceCouldWithDrawInfo(
        withdrawInfoFun: (UserData.WithdrawInfo?) -> Unit
    ) {
        requestNextBalanceInfo(-1L) { _ ->
            getUserExpAndLevel(NextBalanceWithdrawInfoFunction(this, withdrawInfoFun))
        }
    }

    /**
     * Reports the global unlock episode, or 0 when even a load leaves no unlock config; both paths
     * post on BackgroundExecutor2.
     */
    fun unlockEpisodeConfigInfo(callback: (Int) -> Unit) {
        val cfg = episodeConfig
        val unlockInfo = cfg?.unlockEpisodeConfigInfo
        if (unlockInfo != null) {
            BackgroundExecutor2.post { invokeEpisodeCallback(callback, unlockInfo) }
        } else {
            ensureDataLoaded { _ ->
                val cfg2 = episodeConfig
                val unlock2 = cfg2?.unlockEpisodeConfigInfo
                if (unlock2 != null) {
                    BackgroundExecutor2.post { callback(unlock2.globalUnlockEpisode) }
                } else {
                    BackgroundExecutor2.post { callback(0) }
                }
            }
        }
    }

    /**
     * Forwards to memberUserWhetherItWorks with Long.MAX_VALUE as maximum age.
     */
    fun requestNewUserFlag(ka: ((Boolean) -> Unit)?) {
        memberUserWhetherItWorks(Long.MAX_VALUE, ka)
    }

    /**
     * 0 when mode five is inactive, nothing is stored, or the stored text is not an integer.
     */
    fun getCachedTicketCount(): Int {
        if (!OperateModeUtil.getInstance().isModeFiveActive()) {
            return 0
        }
        val json = JSONObject()
        json.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        val cached = MmkvJsonStore.get(json)
        if (!cached.isNullOrEmpty()) {
            try {
                return cached.toInt()
            } catch (ignore: Exception) {
            }
        }
        return 0
    }

    /**
     * Null input gives false.
     */
    fun containsLotteryFlag(s: String?): Boolean {
        return s?.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf())) == true
    }

    /**
     * Reports the flag together with lotteryWithdrawVersion as read after userMode has answered,
     * so a load it triggered is reflected.
     */
    fun isLotteryAndLevelWithdrawVersion(isLotteryAndLevelWithdraw: (Boolean, Int) -> Unit) {
        getInstance().userMode { s ->
            if (containsLotteryFlag(s)) {
                isLotteryAndLevelWithdraw(true, lotteryWithdrawVersion)
            } else {
                isLotteryAndLevelWithdraw(false, lotteryWithdrawVersion)
            }
        }
    }

    /**
     * A null argument leaves its field alone; both null return before the store is touched.
     */
    fun saveUserProgress(userExp: Long?, userLevel: Int?) {
        if (userExp == null && userLevel == null) return
        if (userExp != null) {
            this.userExp = userExp
        }
        if (userLevel != null) {
            this.userLevel = userLevel
        }
        val json = JSONObject()
        json.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        val existing = MmkvJsonStore.get(json)
        if (existing != null) {
            try {
                val obj = JSONObject(existing)
                if (userExp != null) {
                    obj.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), userExp)
                }
                if (userLevel != null) {
                    obj.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), userLevel)
                }
                saveState(obj)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The stored state's flag overrides the in-memory one; if neither has a value a load follows,
     * and nothing is called back when it still lacks one.
     */
    fun isNewUser(callback: (Boolean) -> Unit) {
        val json = JSONObject()
        json.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        val cached = MmkvJsonStore.get(json)
        if (cached != null) {
            try {
                val userData = JSON.parseObject(cached, UserData::class.java)
                if (userData != null) {
                    this.cachedFlag = userData.newUser
                }
            } catch (ignore: Exception) {
            }
        }
        val flag = cachedFlag
        if (flag != null) {
            callback(flag)
            return
        }
        ensureDataLoaded { _ ->
            val loadedFlag = cachedFlag
            if (loadedFlag != null) {
                callback(loadedFlag)
            }
        }
    }

    /**
     * Loads dramas and state with no age limit and hands the list to RequestAllDramaListCallback
     * together with the start time.
     */
    fun requestAllDramaListByFirstHeatType(callback: (List<HeatDrama>) -> Unit) {
        val startTime = SystemClock.elapsedRealtime()
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val str = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + startTime
        loadInParallel(Long.MAX_VALUE, RequestAllDramaListCallback(startTime, this, callback))
    }

    private val dataLoadCallbacks = CopyOnWriteArrayList<(Boolean) -> Unit>()
    private var withdrawRecords: List<UserData.WithdrawInfo>? = null
    private var baseEpisodeIndex = 0
    private var quotaCount = 0

    val pageInfo: UserData.MemberInfo.UserMemberInfo?
        get() = this.carouselInfo?.userMemberInfo

    /**
     * Asks for a single id and reports the first item; an empty result calls nothing back.
     */
    fun requestDramaDetail(
        dramaId: String,
        callback: (DramaItem) -> Unit
    ) {
        val ids = ArrayList<String>()
        ids.add(dramaId)
        requestDramaDetail(ids) { dramas ->
            if (dramas.isNotEmpty()) {
                callback.invoke(dramas[0])
            }
        }
    }

    /**
     * Answers the session string at once when known; after a load it reports null only if it is
     * still unset.
     */
    fun userMode(callback: (userModel: String?) -> Unit) {
        val mode = this.sessionId
        if (mode != null) {
            callback.invoke(mode)
            return
        }
        ensureDataLoaded {
            val loaded = this.sessionId
            if (loaded != null) {
                callback.invoke(loaded)
                return@ensureDataLoaded
            }
            callback.invoke(null)
        }
    }

    /**
     * Success and failure both go to onEarnProgressResponse, the failure with null, so a failed
     * request still yields a default response.
     */
    fun requestHomeData(callback: (result: EarnProgressResponse) -> Unit) {
        DramaNetModel.getInstance()
            .fetchConfig(
                { json -> onEarnProgressResponse(callback, json) },
                { _ -> onEarnProgressResponse(callback, null) }
            )
    }

    fun containsMarker(unlockInfo: String?): Boolean {
        return unlockInfo?.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf())) == true
    }

    /**
     * Sets minAmountLevel in memory and in the nested withdraw object of the stored state; the
     * store is rewritten only when both nested objects exist.
     */
    fun updateLevel(level: Int) {
        balanceInfo?.userWithdrawInfo?.minAmountLevel = level
        val json = JSONObject()
        json.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
        )
        val jsonStr = MmkvJsonStore.get(json)
        val data = JSONObject(jsonStr)
        val balance = data.optJSONObject(
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
        )
        if (balance != null) {
            val withdraw = balance.optJSONObject(
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
            )
            if (withdraw != null) {
                try {
                    withdraw.put(
                        StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        ), level
                    )
                } catch (jSONException: JSONException) {
                    jSONException.printStackTrace()
                }
                balance.put(
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    ), withdraw
                )
                data.put(
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    ), balance
                )
                saveState(data)
            }
        }
    }

    /**
     * Order: a positive in-memory value, then the stored state, then a load; a stored 0 is still
     * reported from the store.
     */
    fun getWithdrawGuideTest(callback: (result: Int) -> Unit) {
        if (this.episodeLevel > 0) {
            callback.invoke(this.episodeLevel)
            return
        }
        val json = JSONObject()
        json.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
        )
        val jsonStr = MmkvJsonStore.get(json)
        if (jsonStr != null) {
            try {
                val user = JSON.parseObject(jsonStr, UserData::class.java)
                if (user != null) {
                    this.episodeLevel = user.withdrawGuide
                    callback.invoke(this.episodeLevel)
                    return
                }
            } catch (exception: Exception) {
                // Unreadable cached data falls back to loading it again.
            }
        }
        ensureDataLoaded {
            callback.invoke(this.episodeLevel)
        }
    }

    /**
     * The stored state refreshes balanceInfo on every call, and showBalance is recomputed before
     * each answer; callbacks run on BackgroundExecutor, and nothing is called back when a load
     * still leaves no balance info.
     */
    fun getBalanceInfo(callback: (result: UserData.BalanceInfo) -> Unit) {
        val json = JSONObject()
        json.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
        )
        val jsonStr = MmkvJsonStore.get(json)
        if (jsonStr != null) {
            try {
                val user = JSON.parseObject(jsonStr, UserData::class.java)
                if (user != null) {
                    this.balanceInfo = user.balanceInfo
                }
            } catch (exception: Exception) {
                // Unreadable cached data falls back to loading it again.
            }
        }
        val balance = this.balanceInfo
        if (balance != null) {
            balance.showBalance = convertByWithdrawRatio(balance, balance.balance.toString())
            BackgroundExecutor.execute { callback.invoke(balance) }
        } else {
            ensureDataLoaded {
                val loaded = this.balanceInfo
                if (loaded != null) {
                    loaded.showBalance = convertByWithdrawRatio(
                        loaded,
                        loaded.balance.toString()
                    )
                    BackgroundExecutor.execute {
                        callback.invoke(loaded)
                    }
                }
            }
        }
    }

    /**
     * Answers from a loaded config at once; after a load without config nothing is called back.
     */
    fun getNewUserRecommend(
        callback: (result: List<UserData.ConfigInfo.RecommendDrama>) -> Unit
    ) {
        val config = this.episodeConfig
        if (config != null) {
            callback.invoke(config.recommendDramaConfigs)
        } else {
            ensureDataLoaded {
                val loaded = this.episodeConfig
                if (loaded != null) {
                    callback.invoke(loaded.recommendDramaConfigs)
                }
            }
        }
    }

    /**
     * Sends the play report; handleEarnReceive converts the added amount, and a network error
     * gives null.
     */
    fun requestDramaFeed(
        limit: Int,
        skip: Int,
        type: Int,
        extra: String?,
        callback: (result: String?) -> Unit
    ) {
        DramaNetModel.getInstance()
            .reportPlay(
                limit,
                skip,
                type,
                extra,
                { json -> handleEarnReceive(callback, json) },
                { error -> onDramaError(callback, error) }
            )
    }

    /**
     * Same pattern as getNewUserRecommend: a loaded config answers at once, a missing one after
     * ensureDataLoaded or not at all.
     */
    fun getGlobalAdAwardTicket(callback: (result: Int) -> Unit) {
        val config = this.episodeConfig
        if (config != null) {
            callback.invoke(config.globalAdAwardTicket)
        } else {
            ensureDataLoaded {
                val loaded = this.episodeConfig
                if (loaded != null) {
                    callback.invoke(loaded.globalAdAwardTicket)
                }
            }
        }
    }

    /**
     * Order: a stored integer answers at once, and a non-null stored value with a null callback
     * returns without a request; otherwise the first caller starts fetchDramaInfo and waits in
     * pendingCallbacks.
     */
    fun fetchCount(callback: ((quotaCount: Int) -> Unit)?) {
        val json = JSONObject()
        json.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
        )
        val jsonStr = MmkvJsonStore.get(json)
        if (jsonStr != null && jsonStr.length > 0) {
            if (callback == null) {
                return
            }
            try {
                // Non-numeric stored text falls through to a request.
                callback.invoke(jsonStr.toInt())
                return
            } catch (exception: Exception) {
                // A stored value that is not a number is loaded again.
            }
        }
        if (isRequesting.compareAndSet(false, true)) {
            callback?.let { pendingCallbacks.add(it) }
            DramaNetModel.getInstance()
                .fetchDramaInfo(
                    { json -> onStatusResponse(this, json) },
                    { error -> onStatusError(this, error) }
                )
        } else {
            // A caller arriving while the request runs gets quotaCount at once instead of waiting
            // for the response.
            BackgroundExecutor.execute { callback?.invoke(this.quotaCount) }
        }
    }

    /**
     * Order: the item's own positive lastViewNo, then a record matching the content id, then one
     * matching the tube id; a found value is cached on the item.
     */
    fun getPlayEpisode(drama: DramaItem): Int {
        val cached = drama.lastViewNo
        if (cached > 0) {
            return cached
        }
        val records = this.items
        if (records != null) {
            for (record in records) {
                val info = drama.gzdpDrama
                if (info != null && record.dramaId == info.id.toString()) {
                    val episode = record.lastViewNo
                    if (episode > 0) {
                        drama.lastViewNo = episode
                        return episode
                    }
                }
                val feedItem = drama.ksDrama?.tubeData
                if (feedItem != null && record.dramaId == feedItem.id.toString()) {
                    val episode = record.lastViewNo
                    if (episode > 0) {
                        drama.lastViewNo = episode
                        return episode
                    }
                }
            }
        }
        // With no positive value found it returns baseEpisodeIndex + 1, i.e. 1 while
        // baseEpisodeIndex is 0.
        return baseEpisodeIndex + 1
    }

    /**
     * Network errors reach complete with the error message, or an empty string when there is none.
     */
    fun requestUserInfo(
        callback: ((result: UserInfo) -> Unit)?,
        complete: ((isLogin: String) -> Unit)?
    ) {
        DramaNetModel.getInstance()
            .fetchUserInfo(
                { json -> handleUserInfo(callback, complete, json) },
                { error -> BackgroundExecutor2.post { complete?.invoke(error.message ?: "") } }
            )
    }

    /**
     * A body that fastjson parses to null is passed to complete as raw text.
     */
    private fun handleUserInfo(callback: ((UserInfo) -> Unit)?, complete: ((String) -> Unit)?, json: JSONObject) {
        val userInfo = JSON.parseObject(json.toString(), UserInfo::class.java)
        BackgroundExecutor2.post {
            if (userInfo != null) callback?.invoke(userInfo) else complete?.invoke(json.toString())
        }
    }

    /**
     * Uses searchDramaCombined with -1 as the state's maximum age and lets DramaDetailCallback,
     * holding the ids and this center, answer.
     */
    fun requestDramaDetail(
        params: List<String>,
        callback: (result: List<DramaItem>) -> Unit
    ) {
        searchDramaCombined(
            params,
            -1L,
            DramaDetailCallback(params, this, callback)
        )
    }

    // ==================== 分页/配置相关字段 ====================
    private var cacheConfig: DramaItem? = null

    // ==================== 剧源类型相关 ====================
    /** 剧源类型 */

    fun isWeakNoYIP(callback: (Boolean) -> Unit) {
        // requestUid answers synchronously from ComponentManager; only users without an id are
        // checked for membership, the others get false.
        requestUid { uid ->
            if (uid == null) {
                isMemberUser { result -> callback(result) }
            } else {
                callback(false)
            }
        }
    }

    /**
     * A loaded config answers at once; otherwise after a load, with null when there is no member
     * info.
     */
    fun getCarouselDramas(callback: (List<UserData.ConfigInfo.RecommendDrama>?) -> Unit) {
        if (episodeConfig != null) {
            callback(carouselInfo?.carouselDramas)
        } else {
            ensureDataLoaded { _ -> callback(carouselInfo?.carouselDramas) }
        }
    }

    fun setCacheConfig(cacheConfig: DramaItem?) {
        this.cacheConfig = cacheConfig
    }

    /**
     * Membership check that passes 1000 as maximum age and the given callback.
     */
    fun queryWithDelay(callback: ((Boolean) -> Unit)?) {
        memberUserWhetherItWorks(1000L, callback)
    }

    /**
     * 获取当前剧列表类型（从内部缓存配置读取）
     */
    fun dramaSourceType(callback: (Int) -> Unit) {
        // A known type answers at once; after a load a still-missing type falls back to
        // DRAMA_SOURCE_NATURAL. Every answer runs on BackgroundExecutor2.
        val type = dramaSourceType
        if (type != null) {
            BackgroundExecutor2.execute { callback(type) }
            return
        }
        ensureDataLoaded { _ ->
            val sourceType = dramaSourceType
            if (sourceType != null) {
                BackgroundExecutor2.execute { callback(sourceType) }
                return@ensureDataLoaded
            }
            BackgroundExecutor2.execute { callback(DRAMA_SOURCE_NATURAL) }
        }
    }

    // ==================== 配置/经验/广告 ====================

    /**
     * 获取指定等级的经验范围 Pair(startExp, endExp)
     */
    fun getExpRangeForLv(level: Int, callback: (Pair<Long, Long>) -> Unit) {
        // The fast path reports the first config with that level.
        episodeConfig?.lvConfigs?.let { configs ->
            configs.find { it.lv == level }?.let {
                callback(Pair(it.startExp, it.endExp))
                return
            }
        }
        // After a load every config with that level is reported, so duplicates call back more than
        // once and no match calls nothing.
        ensureDataLoaded { _ ->
            episodeConfig?.lvConfigs?.forEach { config ->
                if (config.lv == level) {
                    callback(Pair(config.startExp, config.endExp))
                }
            }
        }
    }

    fun getFastAdConfig(callback: (UserData.FastAdConfig?) -> Unit) = fastAdConfig(callback)

    /**
     * A known config answers at once; after a load it is reported, or null when still missing.
     */
    fun fastAdConfig(callback: (UserData.FastAdConfig?) -> Unit) {
        extraConfig?.let { config ->
            callback(config)
            return
        }
        ensureDataLoaded { _ ->
            val response = extraConfig
            if (response != null) {
                callback(response)
                return@ensureDataLoaded
            }
            callback(null)
        }
    }

    /**
     * 从缓存读取数据，必要时清零当日计数并刷新
     */
    fun getDramaIndexByCache(): UserData? {
        // Returns the stored state, or null when nothing is stored or it cannot be parsed.
        val jsonObject = JSONObject()
        jsonObject.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        val cachedJson = MmkvJsonStore.get(jsonObject)
        if (cachedJson != null) {
            try {
                val cachedData = JSON.parseObject<UserData>(cachedJson, UserData::class.java)
                if (cachedData != null) {
                    // When LogTimestamp.isExpired judges the statistics time past, today's
                    // counters are zeroed on the returned object only and a reload is requested
                    // with Long.MIN_VALUE as maximum age.
                    if (LogTimestamp.isExpired(cachedData.userStatisticalData!!.dataTime, System.currentTimeMillis())) {
                        val statistics = cachedData.userStatisticalData
                        if (statistics != null) {
                            statistics.todayAddTicketTimes = 0
                            statistics.todayViewEpisode = 0
                            statistics.todayFinishViewEpisode = 0
                        }
                        requestNextBalanceInfo(Long.MIN_VALUE) { _ -> }
                    }
                    return cachedData
                }
            } catch (e: Exception) {
                // 缓存解析失败，忽略
            }
        }
        return null
    }

    /**
     * Refreshes userExp and userLevel through getUserExpAndLevel with a no-op callback.
     */
    fun addUserExp(exp: Long, callback: (Boolean) -> Unit) {
        getUserExpAndLevel { _, _ -> }
    }

    // ==================== 剧源数据请求（按类型区分）====================

    /**
     * 刷新剧列表后，按配置中的剧类型组装 HeatDrama 列表并回调
     */
    fun requestAllDramaListByHeatType(callback: (List<HeatDrama>) -> Unit) {
        val startTime = SystemClock.elapsedRealtime()
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringBuilder(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(startTime).toString()

        // Each type config builds its items from the same merged list, skipping its excludeIds and
        // using typeName as the type filter.
        loadInParallel(Long.MAX_VALUE, callback = { list ->
            BackgroundExecutor.getInstance().execute {
                val heatList = ArrayList<HeatDrama>()
                // A missing config or type list yields an empty heatList, which is still
                // delivered.
                episodeConfig?.dramaTypeConfigs?.forEach { d ->
                    if (d != null) {
                        val heat = HeatDrama().apply {
                            type = d.type
                            typeName = d.typeName
                            items = buildItems(d.excludeIds, d.type, d.typeName, d.specialIdxConfigs, list)
                        }
                        heatList.add(heat)
                    }
                }
                BackgroundExecutor2.execute {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    // totalCost is the time from the request's start to delivery.
                    val totalCost = SystemClock.elapsedRealtime() - startTime
                    StringBuilder(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(totalCost).toString()
                    callback(heatList)
                }
            }
        })
    }

    /**
     * 从配置中获取用户集数奖励对应的余额
     */
    fun getEpisodeBalanceAward(callback: (Double) -> Unit) {
        // Answers from a loaded config at once; after a load without config nothing is called
        // back.
        episodeConfig?.let { config ->
            callback(config.episodeBalanceAward)
            return
        }
        ensureDataLoaded { _ ->
            val config = episodeConfig
            if (config != null) {
                callback(config.episodeBalanceAward)
            }
        }
    }

    /**
     * 0 counts as unknown and triggers a load; after it the value is reported even when still 0.
     */
    fun getLotteryAndLevelWithdrawVersion(callback: (Int) -> Unit) {
        if (lotteryWithdrawVersion != 0) {
            callback(lotteryWithdrawVersion)
            return
        }
        ensureDataLoaded { _ ->
            callback(lotteryWithdrawVersion)
        }
    }

    /**
     * A loaded config answers at once; otherwise after a load, with null when member info is
     * missing.
     */
    fun fetchMemberGoodsConfigs(callback: (List<UserData.MemberInfo.MemberGoods>?) -> Unit) {
        if (episodeConfig != null) {
            callback(carouselInfo?.memberGoodsConfigs)
            return
        }
        ensureDataLoaded { callback(carouselInfo?.memberGoodsConfigs) }
    }

    fun setCurrentDrama(drama: DramaItem?) {
        currentDrama = drama
    }

    fun getCurrentDrama(): DramaItem? = currentDrama

    /** The reward type and result of the new user's first unlock (NewUserTipView). */
    private var rewardType = 0
    private var rewardResult = 0

    fun setRewardType(type: Int) {
        rewardType = type
    }

    fun setRewardResult(result: Int) {
        rewardResult = result
    }

    /** The new user's recommended dramas, by the position they are shown at (NewUserTipView). */
    private val recommendedDramas = HashMap<Long, Pair<Int, DramaItem>>()

    /**
     * A second call for the same dramaId replaces the earlier pair.
     */
    fun setDrama(dramaId: Long, dramaIndex: Int, item: DramaItem) {
        recommendedDramas[dramaId] = Pair(dramaIndex, item)
    }

    /** The content SDK's dramas of these ids. */
    fun getGzDramaInfo(ids: List<String>, callback: (List<DramaInfo>) -> Unit) {
        // Subscribed on the calling thread; each list that requestDramaDetail emits reaches the
        // callback.
        Observable.create<List<DramaInfo>> { requestDramaDetail(ids, it) }.subscribe { callback(it) }
    }

    /** The Kuaishou dramas (tubes) of these ids. */
    fun getKsDramaInfo(ids: List<String>, callback: (List<KsDrama>) -> Unit) {
        // Ids that are not numbers are dropped before the request; each tube becomes a KsDrama
        // holding only its id, name and episode count.
        val tubeIds = ids.mapNotNull { it.toLongOrNull() }.toMutableList()
        ComponentManager.getInstance().dramaKsService.requestKsDramaList(AppHelper.getApplication(), 0L, tubeIds) { tubes ->
            callback(tubes.map { tube ->
                KsDrama().apply {
                    dramaInfo = KsDrama.DramaInfoHolder().apply {
                        dramaInfo = KsDrama.Data().apply {
                            dramaId = tube.tubeId
                            dramaName = tube.tubeName
                            episodeCount = tube.totalEpisodeCount
                        }
                    }
                }
            })
        }
    }

    /** Fetch user watch history */
    fun requestDramaListHistory(callback: (List<@JvmSuppressWildcards DramaItem>) -> Unit) {
        // Source type MODE_SECONDARY gets an empty list; otherwise dramas and state load with no
        // age limit and DramaHistoryCallback builds the history list.
        dramaSourceType { modeFlag ->
            if (modeFlag == MODE_SECONDARY) {
                BackgroundExecutor2.runTask({
                    callback(ArrayList())
                }, true)
                return@dramaSourceType
            }
            loadInParallel(LONG_MAX_VALUE, DramaHistoryCallback(this) { dramaList -> callback(dramaList) })
        }
    }

    /** Fetch user stats */
    fun requestUserStatisticalData(callback: (UserData.UserStatistics) -> Unit) {
        // After the load the statistics are reported on BackgroundExecutor2; nothing is called
        // back when they are still missing.
        ensureDataLoaded {
            BackgroundExecutor2.runTask({
                userStatistics?.let { callback(it) }
            }, true)
        }
    }

    /**
     * Zips details for the ids with a state load using timestamp as maximum age; createItemMapper
     * gives an empty list when the load failed, and any error gives an empty list too. The result
     * is posted on BackgroundExecutor2.
     */
    @SuppressLint("CheckResult")
    fun searchDramaCombined(
        list: List<String>,
        timestamp: Long,
        callback: (List<DramaItem>) -> Unit
    ) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        Observable.zip(
            Observable.create(ObservableOnSubscribe { emitter -> requestDramaDetail(list, emitter) }),
            Observable.create(ObservableOnSubscribe { emitter -> emitDramaDetail(this, timestamp, emitter) }),
            createItemMapper()
        )
            .subscribeOn(Schedulers.io())
            .subscribe(
                { list -> BackgroundExecutor2.post { callback(list) } },
                { deliverErrorList(callback, it) }
            )
    }

    /**
     * Reports minEcpm after a load with no age limit; nothing when the config is missing.
     */
    fun requestMinEcpm(callback: (String) -> Unit) {
        requestNextBalanceInfo(LONG_MAX_VALUE) {
            val config = getEpisodeConfig(this)
            config?.let { callback(it.minEcpm) }
        }
    }

    /** Store user info */
    fun setUserInfo(info: TubeInfo?) {
        tubeInfo = info
    }

    /**
     * Overlays the matching watch record onto the drama and rebuilds its episodes; isChecked also
     * moves the content drama's current episode to lastViewNo. A drama without a record is left
     * untouched.
     */
    fun applyConfigToDrama(drama: DramaItem, isChecked: Boolean) {
        items?.let {
            var index = 0
            for (record in it) {
                if (drama.gzdpDrama.id.toString() == record.dramaId) {
                    if (isChecked) {
                        drama.gzdpDrama.current = record.lastViewNo
                    }

                    drama.lastViewNo = record.lastViewNo
                    drama.lastViewTime = record.lastViewTime
                    drama.unlockEpisodes = record.unLockEpisodes
                    drama.finishEpisodes = record.finishEpisodes
                    drama.viewOrder = record.viewOrder
                    drama.receiveFinishAwardNo = record.receiveFinishAwardNo

                    // Every episode from 1 to total first gets an entry created with true;
                    // unlocked ones are later swapped in with false.
                    val episodeSet = sortedSetOf<DramaItem.Episode>()
                    for (n in 0 until drama.gzdpDrama.total) {
                        episodeSet.add(DramaItem.Episode.create(n + 1, true))
                    }
                    val unlockSet = sortedSetOf<DramaItem.Episode>()
                    drama.unlockEpisodes?.let { it1 ->
                        for (str in it1) {
                            val ranges =
                                str.split(*arrayOf())
                            // Each entry holds either one number or a start and end; "3" unlocks
                            // episode 3, while start 2 and end 5 unlock 2, 3, 4 and 5.
                            if (ranges.isEmpty()) {
                                continue
                            } else {
                                try {
                                    if (ranges.size > 1) {
                                        val start = ranges[0].toInt()
                                        val end = ranges[1].toInt()
                                        var epNum = start
                                        // start above end adds nothing, and an entry that is not a
                                        // number is skipped by the catch.
                                        if (start <= end) {
                                            while (true) {
                                                unlockSet.add(
                                                    DramaItem.Episode.create(
                                                        epNum,
                                                        false
                                                    )
                                                )
                                                if (epNum == end) {
                                                    break
                                                }
                                                ++epNum
                                            }
                                        }
                                    } else {
                                        unlockSet.add(
                                            DramaItem.Episode.create(
                                                ranges[0].toInt(),
                                                false
                                            )
                                        )
                                    }
                                } catch (ignored: Exception) {
                                }
                            }
                        }
                    }
                    // indexUnlock 3 unlocks episodes 1 to 3 whatever the record says; 0 or less
                    // adds none.
                    if (1 <= drama.indexUnlock) {
                        var unlockNo = 1
                        while (true) {
                            unlockSet.add(DramaItem.Episode.create(unlockNo, false))
                            if (unlockNo == drama.indexUnlock) {
                                break
                            }
                            unlockNo++
                        }
                    }
                    // A sorted set keeps the first of two entries that compare equal, so the
                    // defaults are removed before the unlocked entries are added; adding alone
                    // would keep the defaults.
                    episodeSet.removeAll(unlockSet)
                    episodeSet.addAll(unlockSet)
                    val list = ArrayList<DramaItem.Episode>()
                    list.addAll(episodeSet)
                    drama.episodes = list
                    // Finished numbers index the episode list from 1; a number beyond the list
                    // throws and the catch skips that entry.
                    drama.finishEpisodes?.let { it1 ->
                        for (str in it1) {
                            val ranges =str.split(*arrayOf())
                            if (ranges.isEmpty()) {
                                continue
                            } else {
                                try {
                                    if (ranges.size > 1) {
                                        val start = ranges[0].toInt()
                                        val end = ranges[1].toInt()
                                        var epNum = start
                                        if (start <= end) {
                                            while (true) {
                                                drama.episodes!![epNum - 1].finished = true
                                                if (epNum == end) {
                                                    break
                                                }
                                                ++epNum
                                            }
                                        }
                                    } else {
                                        drama.episodes!![ranges[0].toInt() - 1].finished =
                                            true
                                    }
                                } catch (e: Exception) {
                                }
                            }
                        }
                    }
                    break
                }
                index += 1
            }
        }
    }

    /**
     * Passes type, pageNo and pageSize into requestDramaFeed's limit, skip and type slots, in that
     * order.
     */
    fun requestTimeString(type: Int, pageNo: Int, pageSize: Int, callback: (String?) -> Unit) {
        requestDramaFeed(type, pageNo, pageSize, null, callback)
    }

    /**
     * The stored state refreshes lastCode and episodeLevel first; status 1 reports true with the
     * guide value.
     */
    fun checkNewUserRedPocket(callback: (Boolean, Int) -> Unit) {
        val jsonObject = JSONObject()
        jsonObject.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        val cacheGet: String? = MmkvJsonStore.get(jsonObject)
        cacheGet?.let { key ->
            try {
                val userData = JSON.parseObject(key, UserData::class.java)
                userData?.let {
                    lastCode = it.firstUnlockAwardStatus
                    episodeLevel = it.withdrawGuide
                }
            } catch (ignored: Exception) {
            }
        }
        // Without a status even after loading, nothing is called back.
        if (lastCode != null) {
            val code: Int? = this.lastCode
            code?.let {
                if (lastCode?.toInt() == 1) {
                    callback(true, episodeLevel)
                } else {
                    callback(false, episodeLevel)
                }
                return
            }
        }
        ensureDataLoaded {
            lastCode?.let {
                if (lastCode == 1) {
                    callback(true, episodeLevel)
                } else {
                    callback(false, episodeLevel)
                }
            }
        }
    }

    /** Search dramas */
    fun searchDrama(keyword: String, callback: (List<DramaItem>) -> Unit) {
        // Reuses a drama list up to 30 minutes (1800000 ms) old and keeps titles containing the
        // keyword, case-sensitive; a failed state load gives an empty result because
        // createItemMapper yields no items.
        val list = ArrayList<DramaItem>()
        loadInParallel(1800000L) { dramas ->
            for (drama in dramas) {
                if (drama.gzdpDrama.title?.contains(keyword) == true) {
                    list.add(drama)
                }
            }
            callback(list)
        }
    }

    /**
     * Echoes keyword back once balance info has been loaded; nothing is converted.
     */
    fun requestShowFanli(keyword: String, callback: (String) -> Unit) {
        getBalanceInfo { callback(keyword) }
    }

    fun getSelectedDrama(): DramaItem? {
        return cacheConfig
    }

    val dramaList: List<UserData.DramaViewRecord>? get() = items

    /**
     * Reports whether the user mode, after a load when needed, carries the lottery flag.
     */
    fun isLotteryAndLevelWithdraw(callBack: (Boolean) -> Unit) {
        getInstance().userMode { raw: String? ->
            if (containsLotteryFlag(raw)) {
                callBack(true)
            } else {
                callBack(false)
            }
        }
    }

    /**
     * Posts the record and parses the whole response object into UserInfo; error texts join the
     * message and the network response with a full-width question mark.
     */
    fun requestDramaInfo(
        dramaItem: DramaItem, request: TicketRequest,
        successCallback: ((UserInfo) -> Unit)?, errorCallback: ((String) -> Unit)?
    ) {
        DramaNetModel.getInstance()
            .postRecord(request, { data: JSONObject? ->
                try {
                    // 将返回的 JSONObject 解析为 UserInfo
                    val movieLevelInfo = JSON.parseObject(data.toString(), UserInfo::class.java)
                    if (movieLevelInfo != null) {
                        successCallback?.invoke(movieLevelInfo)
                    } else {
                        errorCallback?.invoke("解析电影等级信息失败")
                    }
                } catch (e: Exception) {
                    errorCallback?.invoke("解析电影等级信息失败")
                }
            }) { error: VolleyError? -> errorCallback?.invoke(error?.message + "？" + error?.networkResponse) }
    }

    /**
     * 剧集详情请求
     */
    fun requestDramaDetailKS(ksDrama: KsDrama, dramaInfoCallback: (DramaItem) -> Unit) {
        // A tube-sourced item: dramaSourceType 2 with the tube attached; after a load the matching
        // record is applied as in applyConfigToDrama, counting episodes from the tube's
        // episodeCount.
        val dataItem = DramaItem()
        dataItem.dramaSourceType = 2
        dataItem.ksDrama = ksDrama
        ksDrama.tubeData?.let { item ->
            this.ensureDataLoaded {
                dramaList?.let {
                    for (info in it) {
                        if (item.id.toString() == info.dramaId) {
                            dataItem.lastViewNo = info.lastViewNo
                            dataItem.lastViewTime = info.lastViewTime
                            dataItem.unlockEpisodes = info.unLockEpisodes
                            dataItem.finishEpisodes = info.finishEpisodes
                            dataItem.viewOrder = info.viewOrder
                            dataItem.receiveFinishAwardNo = info.receiveFinishAwardNo
                            val episodeSet = sortedSetOf<DramaItem.Episode>()
                            for (i in 0 until item.episodeCount) {
                                episodeSet.add(DramaItem.Episode.create(i + 1, true))
                            }
                            val unlockSet = sortedSetOf<DramaItem.Episode>()
                            dataItem.unlockEpisodes?.forEach { info1: String ->
                                val ranges = info1.split(*arrayOf<String>())
                                if (ranges.size != 0) {
                                    try {
                                        if (ranges.size > 1) {
                                            val start = ranges[0].toInt()
                                            val end = ranges[1].toInt()
                                            for (epNum in start..end) {
                                                unlockSet.add(
                                                    DramaItem.Episode.create(
                                                        epNum,
                                                        false
                                                    )
                                                )
                                            }
                                        } else {
                                            unlockSet.add(
                                                DramaItem.Episode.create(
                                                    ranges[0].toInt(),
                                                    false
                                                )
                                            )
                                        }
                                    } catch (_: Exception) {
                                    }
                                }
                            }
                            // The range 1..indexUnlock is empty below 1, so nothing extra unlocks
                            // then.
                            for (index in 1..dataItem.indexUnlock) {
                                unlockSet.add(DramaItem.Episode.create(index, false))
                            }
                            episodeSet.removeAll(unlockSet)
                            episodeSet.addAll(unlockSet)
                            val episodes: MutableList<DramaItem.Episode> = ArrayList()
                            episodes.addAll(episodeSet)
                            dataItem.episodes = episodes
                            dataItem.finishEpisodes?.forEach { info4: String ->
                                val ranges = info4.split(*arrayOf<String>())
                                if (ranges.size != 0) {
                                    try {
                                        if (ranges.size > 1) {
                                            val start = ranges[0].toInt()
                                            val end = ranges[1].toInt()
                                            for (epNum in start..end) {
                                                dataItem.episodes[epNum - 1].finished = true
                                            }
                                        } else {
                                            dataItem.episodes[ranges[0].toInt() - 1].finished =
                                                true
                                        }
                                    } catch (_: Exception) {
                                    }
                                }
                            }
                            break
                        }
                    }
                }
                BackgroundExecutor2.execute { dramaInfoCallback(dataItem) }
            }
        }
        // Without tubeData the bare item is delivered at once and no load is started.
        if (ksDrama.tubeData == null) BackgroundExecutor2.execute { dramaInfoCallback(dataItem) }
    }

    /**
     * 获取用户经验与等级
     */
    fun getUserExpAndLevel(userInfoCallback: (Long, Int) -> Unit) {
        // The stored state wins and updates userExp and userLevel; a load is the fallback, after
        // which the in-memory values are reported.
        val data = JSONObject()
        data.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        val userInfoString = MmkvJsonStore.get(data)
        if (userInfoString != null) {
            try {
                val userInfo: UserData? = JSON.parseObject<UserData?>(
                    userInfoString,
                    UserData::class.java
                )
                if (userInfo != null) {
                    this.userExp = userInfo.userExp
                    this.userLevel = userInfo.userLevel
                    userInfoCallback.invoke(this.userExp, userInfo.userLevel)
                    return
                }
            } catch (_: Exception) {
            }
        }
        ensureDataLoaded { userInfoCallback(userExp, userLevel) }
    }

    /**
     * Sends the amount and parses the whole response into UserInfo; a parse failure puts the
     * response text into the error message.
     */
    fun requestDramaEpisodes(
        dramaItem: DramaItem,
        amount: Double?,
        successCallback: ((UserInfo) -> Unit)?,
        errorCallback: ((String) -> Unit)?
    ) {
        DramaNetModel.getInstance()
            .postAmount(amount, { response: JSONObject? ->
                try {
                    // 将返回的 JSONObject 解析为 UserInfo
                    val awardResult = JSON.parseObject(response.toString(), UserInfo::class.java)
                    if (awardResult != null) {
                        successCallback?.invoke(awardResult)
                    } else {
                        errorCallback?.invoke("领取奖励: 解析返回结果失败")
                    }
                } catch (e: Exception) {
                    errorCallback?.invoke("领取奖励: 解析返回结果失败 $response")
                }
            }) { error: VolleyError? -> errorCallback?.invoke(error?.message + "？" + error?.networkResponse) }
    }

    /** Loads the user state once (or answers from it when it is loaded), then calls back whether it is there. */
    fun ensureDataLoaded(callback: (Boolean) -> Unit) {
        requestNextBalanceInfo(Long.MAX_VALUE, callback)
    }

    /** At a drama's end: answers, once the user's state is loaded, whether it is (its finish award rests on it). */
    fun requestDramaOver(callback: (Boolean) -> Unit) {
        ensureDataLoaded(callback)
    }

    /** Reloads the user state unless the last load is at most [maxAgeMs] old. */
    fun requestNextBalanceInfo(maxAgeMs: Long, callback: (Boolean) -> Unit) {
        requestIndexNeedConfig(maxAgeMs, callback)
    }

    /**
     * lastFetchTime 2000, now 5000 and maxAgeMs 3000 give true; a lastFetchTime of -1 or 0 gives
     * false.
     */
    fun checkTimestamp(maxAgeMs: Long): Boolean =
        lastFetchTime > 0L && SystemClock.elapsedRealtime() - lastFetchTime <= maxAgeMs

    /**
     * Applies the stored record with isChecked true, so the content drama's current episode
     * follows lastViewNo.
     */
    fun updateItem(item: DramaItem) {
        applyConfigToDrama(item, true)
    }

    /**
     * Converts through the withdraw ratio once balance info is current; the callback runs on
     * BackgroundExecutor.
     */
    fun formatAmount(amount: String, callback: (String) -> Unit) {
        getBalanceInfo { callback(convertByWithdrawRatio(it, amount)) }
    }

    /**
     * Without balance info the amount is only formatted.
     */
    private fun buildRewardText(statistics: UserData.UserStatistics, amount: String): String {
        val info = balanceInfo ?: return NumberUtils.formatDecimalString(amount)
        return convertByWithdrawRatio(info, amount)
    }

    /**
     * maxAgeMs defaults to Long.MAX_VALUE; WithdrawGuideCallback receives the load result together
     * with this center.
     */
    fun getWithdrawGuide(maxAgeMs: Long = Long.MAX_VALUE, callback: (Int) -> Unit) {
        requestNextBalanceInfo(maxAgeMs, WithdrawGuideCallback(callback, this))
    }

    /**
     * Calls back synchronously with ComponentManager's user id, which may be null.
     */
    private fun requestUid(callback: (String?) -> Unit) {
        callback(ComponentManager.getInstance().getUserId())
    }

    /**
     * A null memberInfo keeps the current carouselInfo.
     */
    private fun updateMemberInfo(memberInfo: UserData.MemberInfo?, json: JSONObject?) {
        if (memberInfo != null) {
            carouselInfo = memberInfo
        }
    }
}

package com.syvetor.drama.datacenter

import android.annotation.SuppressLint
import android.os.SystemClock
import com.alibaba.fastjson.JSON
import com.android.volley.VolleyError
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.drama.util.UserUtil
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject
import unnamed.AppHelper
import unnamed.DramaInfo
import unnamed.DramaItem
import unnamed.ServerTimeSync
import unnamed.StringDecoder
import unnamed.ThreadUtils
import unnamed.UserData

class DataCenter private constructor() {

    private var items: List<UserData.ViewDramaDetail>? = null
    private var sessionId: String? = null
    private var dramaSourceType: Int? = null
    private var dramaItems: List<DramaInfo>? = null
    private var pageSize = 0
    private var cacheSize = 0
    private var episodeLevel = 0
    private var episodeConfig: UserData.ConfigInfo? = null
    private var lastCode: Int? = null
    private var withdrawInfoList: List<UserData.WithdrawInfo>? = null
    private var currentDrama: UserData.UserStatistics? = null
    private var balanceCount = 0
    private var cacheExpiry = 0L
    private var balanceInfo: UserData.BalanceInfo? = null
    private var carouselInfo: UserData.MemberInfo? = null
    private var retryCount = 0
    private var extraConfig: UserData.FastAdConfig? = null
    private var currentIndex = 0
    private var cachedFlag: Boolean? = null
    private var lastRequestTime = 0L

    private val fetching = AtomicBoolean(false)
    private val booleanCallbacks = CopyOnWriteArrayList<(Boolean) -> Unit>()
    private var lastFetchTime = 0L

    private val loading = AtomicBoolean(false)
    private val dramaListListeners = CopyOnWriteArrayList<((List<DramaInfo>) -> Unit)?>()
    private var lastReadyTime = 0L
    private var pendingCallbacks = CopyOnWriteArrayList<(Int) -> Unit>()

    companion object {
        const val MODE_PRIMARY = 1
        const val MODE_SECONDARY = 2
        private const val DEFAULT_TIMEOUT_MS = 30_000L
        private const val MAX_CACHE_AGE = Long.MAX_VALUE
        private const val MIN_TIMESTAMP = Long.MIN_VALUE
        private const val CACHE_TTL_MS: Long = 10 * 60 * 1000L
        private val dataCenter by lazy { DataCenter() }
        fun getInstance(): DataCenter = dataCenter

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
                val lastReady = center.lastReadyTime
                if (lastReady != -1L && parseToken < lastReady) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    callback.invoke(true)
                    return
                }
            }

            val userStateJson = reqData?.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            if (userStateJson != null) {
                val userState = JSON.parseObject(userStateJson, UserData::class.java)
                if (userState != null) {
                    if (listLoaded) {
                        center.episodeConfig = userState.configInfo
                    }
                    if (center.dramaSourceType == null) {
                        center.dramaSourceType = userState.dramaSourceType
                    }
                    center.sessionId = userState.userMode
                    center.pageSize = userState.lotteryAndLevelWithdrawVersion
                    center.cachedFlag = userState.newUser
                    center.balanceInfo = userState.balanceInfo
                    center.cacheSize = userState.currMovieTicket
                    center.currentIndex = userState.totalMovieTicket
                    center.currentDrama = userState.userStatistics
                    center.items = userState.viewDramaDetails
                    center.withdrawInfoList = userState.withdrawInfos
                    center.retryCount = userState.viewOrder
                    center.carouselInfo = userState.memberInfo
                    center.balanceCount = userState.userLevel
                    center.cacheExpiry = userState.userExp
                    center.lastCode = userState.firstUnlockAwardStatus
                    if (UserUtil.getNewUserTag() == null) {
                        UserUtil.setNewUserTag(userState.newUser)
                    }
                    center.episodeLevel = userState.withdrawGuide
                    center.extraConfig = userState.fastAdConfig
                    ServerTimeSync.getInstance().setServerTime(userState.currTime)
                    center.reportRequest(JSONObject(userStateJson), parseToken)
                    ThreadUtils.post({
                        registerModeListener(center)
                    }, true)
                    callback.invoke(true)
                    return
                }
            }
            callback.invoke(false)
        }

        /** 缓存有效且不在加载中时直接回调缓存，否则排队等待加载结果 */
        private fun fetchOrQueue(center: DataCenter, callback: (List<DramaInfo>) -> Unit) {
            val cachedItems = center.dramaItems
            if (cachedItems != null && !center.loading.get() && center.isRecent(Long.MAX_VALUE)) {
                ThreadUtils.execute({
                    deliverCachedList(callback, cachedItems)
                })
                return
            }
            center.dramaListListeners.add(callback)
        }

        private fun onDramaError(callback: Function1<Any?, Unit>, error: VolleyError) {
            ThreadUtils.execute({
                invokeNullCallback(callback)
            })
        }

        private fun onLoadError(callback: Function1<Any?, Unit>?, error: VolleyError) {
            ThreadUtils.execute({
                notifyEmpty(callback)
            })
        }

        private fun invokeEpisodeCallback(callback: Function1<Any?, Unit>, info: UserData.ConfigInfo.UnlockEpisodeConfig) {
            callback.invoke(info.globalUnlockEpisode)
        }

        private fun notifyResult(callback: Function1<UserData.BalanceInfo, Unit>, info: UserData.BalanceInfo) {
            callback.invoke(info)
        }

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

    }

    /** 并行执行两个请求，合并结果为 DramaItem 列表 */
    @SuppressLint("CheckResult")
    private fun loadInParallel(timeoutMs: Long, callback: (List<DramaItem>) -> Unit) {
        Observable.zip(
            Observable.create { emitter ->
                requestAllDramaList(this, timeoutMs, emitter)
            },
            Observable.create { emitter ->
                requestDramaDetailList(this, timeoutMs, emitter)
            },
            createItemMapper()
        ).subscribeOn(Schedulers.io())
            .subscribe(
                { merged ->
                    deliverMergedList(callback, merged)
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
        val cached = dramaItems
        if (cached != null && isRecent(maxAgeMs)) {
            ThreadUtils.execute({
                deliverList(callback, cached)
            })
            return
        }

        if (loading.compareAndSet(false, true)) {
            dramaListListeners.add(callback)
            ComponentManager.getInstance().getDramaCenterService().fetchDramaList(AppHelper.getApplication(), { items ->
                ThreadUtils.execute({
                    dramaItems = items
                    for (listener in dramaListListeners) {
                        listener?.invoke(items)
                    }
                    dramaListListeners.clear()
                    loading.set(false)
                })
            })
        } else {
            ThreadUtils.execute({
                fetchOrQueue(this, callback)
            })
        }
    }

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

}

package com.syvetor.drama.datacenter

import com.alibaba.fastjson.JSON
import com.syvetor.drama.model.DramaNetModel
import com.syvetor.drama.web.DramaCommonWebView
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min
import org.json.JSONObject
import unnamed.AppDataStore
import unnamed.AwardResult
import unnamed.BackgroundExecutor2
import unnamed.DramaInfo
import unnamed.DramaItem
import unnamed.GoodsModels
import unnamed.MmkvJsonStore
import unnamed.ServerClock
import unnamed.StringDecoder
import unnamed.TubeInfo
import unnamed.UserInfo

// This file shows part of the class DataCenter: the award response handling, the balance,
// withdrawal and membership queries, and the state they share.
// Used here, declared in other parts:
//   fun getDetail(center: DataCenter): GoodsModels.Goods?
//   fun ensureDataLoaded(l: Long = ..., callback: (Boolean) -> Unit)
//   fun setReady(center: DataCenter, ready: Boolean)
//   fun isReady(center: DataCenter): Boolean
//   fun postUserInfo(json: JSONObject, l: Long = ...)
//   fun invokeIfNotNull(callback: ((Boolean) -> Unit)?)
//   fun parseAndDispatch(center: DataCenter, onSuccess: (List<String>) -> Unit, onFailure: (List<String>) -> Unit, response: JSONObject?)
//   fun logVolleyError(e: VolleyError)
//   fun saveUserProgress(userId: Long?, progress: Int?)
//   fun saveSelection(money: Double?, ratio: Double?, tickets: Int?, type: Int?)
//   fun containsLotteryFlag(s: String?): Boolean
//   fun fetchTextValue(callback: (String?) -> Unit)
//   fun getBalanceInfo(callback: (GoodsModels.BalanceInfo) -> Unit)
//   fun queryWithDelay(callback: ((Boolean) -> Unit)?)
//   fun checkWithdrawable(callback: (Boolean) -> Unit)
//   fun requestUserExpAndLevel(callback: (Long, Int) -> Unit)
//   fun requestNextBalanceInfo(l: Long, callback: (Boolean) -> Unit)
class DataCenter {

    private val booleanCallbacks =
        CopyOnWriteArrayList<(Boolean) -> Unit>()

    private val dramaListListeners =
        CopyOnWriteArrayList<(List<DramaInfo>) -> Unit>()

    companion object Companion {

        fun getInstance(): DataCenter = dataCenterPrimary

        private const val CACHE_TTL_MS = 10 * 60 * 1000L

        private val dataCenterPrimary: DataCenter by lazy { DataCenter() }

        const val MODE_PRIMARY = 1

        private const val LONG_MAX_VALUE = 9223372036854775807L
        const val MODE_SECONDARY = 2

        private fun invokeIfPresent(callback: ((Int) -> Unit)?, value: Int) {
            callback?.invoke(value)
        }

        private fun applyAwardResponse(
            center: DataCenter,
            successCallback: ((AwardResult?) -> Unit)?,
            failureCallback: ((Boolean) -> Unit)?,
            response: JSONObject?
        ) {
            val responseJson = response?.optString(
                StringDecoder.decode(
                    byteArrayOf(), byteArrayOf(),
                )
            )
            if (responseJson != null) {
                val awardResult = JSON.parseObject(responseJson, AwardResult::class.java)
                val stats = awardResult
                center.saveSelection(
                    stats.awardMoney,
                    stats.awardRatio,
                    stats.awardTickets,
                    stats.awardType
                )
                stats.totalCount = center.balanceCount
                center.saveUserProgress(stats.userId, stats.progress)
                val showBalanceCallback: (String) -> Unit = { shownAwardId ->
                    stats.showAwardId = shownAwardId
                    center.dealShowBalance(stats.awardMoney.toString()) { _ ->
                        successCallback?.invoke(stats)
                    }
                }
                center.dealShowBalance(stats.awardId.toString(), showBalanceCallback)
                val textValueCallback: (String?) -> Unit = { text ->
                    if (center.containsLotteryFlag(text)) {
                        DramaCommonWebView.getInstance().refresh()
                    }
                }

                center.fetchTextValue(textValueCallback)
            } else {
                BackgroundExecutor2.execute { invokeIfNotNull(failureCallback) }
            }
        }

        fun getEpisodeConfig(center: DataCenter): GoodsModels.ConfigInfo? = center.episodeConfig

        fun getLoading(center: DataCenter): AtomicBoolean = center.fetching

        private const val DEFAULT_TIMEOUT_MS = 30000L
        private const val LONG_MIN_VALUE: Long = Long.MIN_VALUE
    }

    private var tubeInfo: TubeInfo? = null
    private var cachedInfo: DramaItem? = null
    private var cachedFlag: Boolean? = null
    private var lastCode: Int? = null
    private var items: List<GoodsModels.DramaViewRecord>? = null
    private var withdrawInfos: List<GoodsModels.WithdrawInfo>? = null
    private var balanceInfo2: GoodsModels.BalanceInfo? = null
    private var carouselInfo: GoodsModels.Goods? = null
    private var dramaSourceType: Int? = null
    private var episodeConfig: GoodsModels.ConfigInfo? = null

    private val fetching = AtomicBoolean()

    private var pageSize = 2

    private var balanceCount: Int = 0
    private var retryCount = 1

    fun getTubeInfo(): TubeInfo? = tubeInfo

    fun findCurrentMaxWithdrawInfo(userInfo: UserInfo, callback: (GoodsModels.WithdrawInfo?) -> Unit) {
        requestNextBalanceInfo(LONG_MAX_VALUE) {
            requestUserExpAndLevel { _, _ ->
                callback(withdrawInfos?.lastOrNull())
            }
        }
    }

    fun containsKeyword(s: String?): Boolean {
        return s?.contains(
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf(),
            )
        ) ?: false
    }

    fun dealShowBalance(s: String, callback: (String) -> Unit) {

        getBalanceInfo { balanceInfo ->
            val bal = BigDecimal(balanceInfo.totalMoney).setScale(2, RoundingMode.FLOOR)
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

    fun fetchFinishEpisodeRatio(callback: (Double) -> Unit) {
        episodeConfig?.let { callback(it.viewFinishEpisodeRatio);return }


        ensureDataLoaded {
            getEpisodeConfig(this)?.let {
                callback(it.viewFinishEpisodeRatio)
            }
        }
    }

    fun isActive(): Boolean = pageSize == 2

    fun getCachedInfo(): DramaItem? = cachedInfo

    fun requestAwardList(onSuccess: (List<String>) -> Unit, onFailure: (List<String>) -> Unit) {
        DramaNetModel.getInstance().postTags(
            AppDataStore.getHistoryList(),
            { response ->parseAndDispatch(this, onSuccess, onFailure, response) },
            { err -> logVolleyError(err)
            }
        )
    }

    fun isMemberUser(callback: (Boolean) -> Unit) {
        if(episodeConfig!=null){
            callback(carouselInfo!=null)
            return
        }
        ensureDataLoaded { callback(carouselInfo != null) }
    }

    fun currentBalanceCouldWithDrawInfo(callback: (GoodsModels.WithdrawInfo?) -> Unit) {
        ensureDataLoaded {
            requestUserExpAndLevel { _, _ ->
                callback(withdrawInfos?.firstOrNull())
            }
        }
    }

    fun memberUserWhetherItWorks(balance: Long, callback: ((Boolean) -> Unit)?) {
        StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )


        requestNextBalanceInfo(balance) { success ->
            val cfgReady = episodeConfig != null

            if (!cfgReady) return@requestNextBalanceInfo

            val detailPresent = getDetail(this) != null
            val channelPresent = getDetail(this)?.channelInfo != null

            if (!detailPresent || !channelPresent) {
                BackgroundExecutor2.execute { callback?.invoke(false) }
                return@requestNextBalanceInfo
            }

            val channelInfo = getDetail(this)!!.channelInfo!!
            val isMemberType = channelInfo.type == 20

            if (isMemberType) {
                setReady(this, true)
                BackgroundExecutor2.execute { callback?.invoke(true) }
                return@requestNextBalanceInfo
            }

            val isUserType = channelInfo.type == 0
            if (isUserType) {
                BackgroundExecutor2.execute { callback?.invoke(false) }
                if (isReady(this)) {
                    queryWithDelay { }
                    setReady(this, false)
                }
                return@requestNextBalanceInfo
            }

            val nowSec = ServerClock.getInstance().getCurrentTime()
            val withinTime = nowSec < channelInfo.expireTime

            if (withinTime) {
                setReady(this, true)
                BackgroundExecutor2.execute { callback?.invoke(true) }
            } else {
                BackgroundExecutor2.execute { callback?.invoke(false) }
            }
        }
    }

    fun currentBalanceCouldWithDraw(callback: (Boolean) -> Unit) {
        checkWithdrawable { couldWithDraw ->
            if (couldWithDraw) {
                currentBalanceCouldWithDrawInfo { info -> callback(info != null) }
            } else {
                callback(false)
            }
        }
    }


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
                postUserInfo(postTagNum)
            } catch (e: Exception) {}
        }
    }
}

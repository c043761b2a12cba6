package com.syvetor.drama.datacenter

import android.os.SystemClock
import com.alibaba.fastjson.JSON
import com.syvetor.drama.model.DramaNetModel
import com.syvetor.drama.util.OperateModeUtil
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject
import unnamed.BackgroundExecutor2
import unnamed.DramaItem
import unnamed.DramaListEntry
import unnamed.MmkvJsonStore
import unnamed.StringDecoder
import unnamed.UserData

class DataCenter private constructor() {
    companion object {
        private val dataCenterLazy: Lazy<DataCenter> = lazy(DataCenterInitializer)
        const val MODE_PRIMARY = 1
        const val MODE_SECONDARY = 2
        private const val LONG_MIN_VALUE = -9223372036854775807L - 1L
        private const val LONG_MAX_VALUE = 9223372036854775807L
        private const val CACHE_TTL_MS = 600000L // 10 minutes

        fun getInstance(): DataCenter {
            return dataCenterLazy.value
        }
    }

    private val loading = AtomicBoolean(false)
    private var cachedFlag: Boolean? = null
    private var episodeConfig: UserData.ConfigInfo? = null
    private var withdrawInfoList: MutableList<UserData.WithdrawInfo>? = null
    private var items: MutableList<UserData.DramaViewRecord>? = null
    private var currentIndex: Int = 0

    private var currentDrama: UserData.UserStatistics? = null

    var episodeLevel: Int = 0
        private set

    private var cacheSize: Int = 0

    private var retryCount: Int = 0


    private var cacheExpiry: Long = 0L
    private var balanceCount: Int = 0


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
                onRequestError(this, okOa, e)
            }
        )
    }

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
                    cacheSize = userData.currMovieTicket
                    currentIndex = userData.totalMovieTicket
                }
            } catch (ignore: Exception) {
            }
        }
        fetchUserMovieTicket(
            30 * 60 * 1000L,
            UserMovieTicketCallback(oa, this)
        )
    }

    fun nextBalanceCouldWithDrawInfo(
        withdrawInfoFun: (UserData.WithdrawInfo?) -> Unit
    ) {
        requestNextBalanceInfo(-1L) { _ ->
            requestUserExpAndLevel(NextBalanceWithdrawInfoCallback(this, withdrawInfoFun))
        }
    }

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
                    BackgroundExecutor2.post { callback(unlock2.unlockCount) }
                } else {
                    BackgroundExecutor2.post { callback(0) }
                }
            }
        }
    }

    fun requestNewUserFlag(ka: ((Boolean) -> Unit)?) {
        memberUserWhetherItWorks(Long.MAX_VALUE, ka)
    }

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

    fun containsLotteryFlag(s: String?): Boolean {
        return s?.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf())) == true
    }

    fun isLotteryAndLevelWithdrawVersion(isLotteryAndLevelWithdraw: (Boolean, Int) -> Unit) {
        getInstance().requestWithdrawVersion { s ->
            if (containsLotteryFlag(s)) {
                isLotteryAndLevelWithdraw(true, retryCount)
            } else {
                isLotteryAndLevelWithdraw(false, retryCount)
            }
        }
    }

    fun saveUserProgress(timestamp: Long?, count: Int?) {
        if (timestamp == null && count == null) return
        if (timestamp != null) {
            this.cacheExpiry = timestamp
        }
        if (count != null) {
            this.balanceCount = count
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
                if (timestamp != null) {
                    obj.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), timestamp)
                }
                if (count != null) {
                    obj.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), count)
                }
                postUserInfo(obj)
            } catch (e: Exception) {
            }
        }
    }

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

    fun requestAllDramaListByFirstHeatType(ka: (List<DramaListEntry>?) -> Unit) {
        val epsilon = SystemClock.elapsedRealtime()
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val str = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + epsilon
        loadInParallel(Long.MAX_VALUE, AllDramaListCallback(epsilon, this, ka))
    }

}

package com.syvetor.drama.datacenter

import com.alibaba.fastjson.JSON
import com.syvetor.drama.model.DramaNetModel
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException
import org.json.JSONObject
import unnamed.AwardResult
import unnamed.BackgroundExecutor
import unnamed.DramaItem
import unnamed.EarnProgressResponse
import unnamed.MmkvJsonStore
import unnamed.StringDecoder
import unnamed.UserData

class DataCenter {
    private var isPageDataLoading = AtomicBoolean()
    private val dataLoadCallbacks = CopyOnWriteArrayList<(Boolean) -> Unit>()
    private var cachedLevel = 0
    private var userInfo: UserData.MemberInfo? = null
    private var balanceInfo: UserData.BalanceInfo? = null
    private var memberConfigInfo: UserData.ConfigInfo? = null
    private var withdrawRecords: List<UserData.WithdrawInfo>? = null
    private var viewRecords: List<UserData.DramaViewRecord>? = null
    private var cachedUserMode: String? = null
    private var baseEpisodeIndex = 0
    private var quotaCount = 0

    val pageInfo: UserData.MemberInfo.UserMemberInfo?
        get() = this.userInfo?.userMemberInfo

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

    fun userMode(callback: (userModel: String?) -> Unit) {
        val mode = this.cachedUserMode
        if (mode != null) {
            callback.invoke(mode)
            return
        }
        ensureDataLoaded {
            val loaded = this.cachedUserMode
            if (loaded != null) {
                callback.invoke(loaded)
                return@ensureDataLoaded
            }
            callback.invoke(null)
        }
    }

    fun requestHomeData(callback: (result: EarnProgressResponse) -> Unit) {
        DramaNetModel.getInstance()
            .fetchConfig(
                { json -> parseAndDeliver(callback, json) },
                { error -> onRequestError(callback, error) }
            )
    }

    fun containsMarker(unlockInfo: String?): Boolean {
        return unlockInfo?.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf())) == true
    }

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
                postUserInfo(data)
            }
        }
    }

    fun getWithdrawGuideTest(callback: (result: Int) -> Unit) {
        if (this.cachedLevel > 0) {
            callback.invoke(this.cachedLevel)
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
                    this.cachedLevel = user.withdrawGuide
                    callback.invoke(this.cachedLevel)
                    return
                }
            } catch (exception: Exception) {
                // Unreadable cached data falls back to loading it again.
            }
        }
        ensureDataLoaded {
            callback.invoke(this.cachedLevel)
        }
    }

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
            balance.showBalance = formatAmount(balance, balance.balance.toString())
            BackgroundExecutor.execute { callback.invoke(balance) }
        } else {
            ensureBalanceInfoLoaded {
                val loaded = this.balanceInfo
                if (loaded != null) {
                    loaded.showBalance = formatAmount(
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

    fun getNewUserRecommend(
        callback: (result: List<UserData.ConfigInfo.RecommendDrama>) -> Unit
    ) {
        val config = this.memberConfigInfo
        if (config != null) {
            callback.invoke(config.recommendDramaConfigs)
        } else {
            ensureDataLoaded {
                val loaded = this.memberConfigInfo
                if (loaded != null) {
                    callback.invoke(loaded.recommendDramaConfigs)
                }
            }
        }
    }

    fun requestDramaFeed(
        limit: Int,
        skip: Int,
        type: Int,
        extra: String?,
        callback: (result: String) -> Unit
    ) {
        DramaNetModel.getInstance()
            .reportPlay(
                limit,
                skip,
                type,
                extra,
                { json -> receiveEarnReward(callback, json) },
                { error -> onDramaError(callback, error) }
            )
    }

    fun getGlobalAdAwardTicket(callback: (result: Int) -> Unit) {
        val config = this.memberConfigInfo
        if (config != null) {
            callback.invoke(config.globalAdAwardTicket)
        } else {
            ensureDataLoaded {
                val loaded = this.memberConfigInfo
                if (loaded != null) {
                    callback.invoke(loaded.globalAdAwardTicket)
                }
            }
        }
    }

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
                callback.invoke(jsonStr.toInt())
                return
            } catch (exception: Exception) {
                // A stored value that is not a number is loaded again.
            }
        }
        if (isPageDataLoading.compareAndSet(false, true)) {
            DramaNetModel.getInstance()
                .fetchDramaInfo(
                    { json -> handleOptionUpdate(json) },
                    { error -> onLoadError(error) }
                )
        } else {
            BackgroundExecutor.execute { callback?.invoke(this.quotaCount) }
        }
    }

    fun getPlayEpisode(drama: DramaItem): Int {
        val cached = drama.playEpisode
        if (cached > 0) {
            return cached
        }
        val records = this.viewRecords
        if (records != null) {
            for (record in records) {
                val info = drama.dramaInfo
                if (info != null && record.dramaId == info.id.toString()) {
                    val episode = record.episode
                    if (episode > 0) {
                        drama.playEpisode = episode
                        return episode
                    }
                }
                val feedItem = drama.feedItem
                if (feedItem != null && record.dramaId == feedItem.drama.id.toString()) {
                    val episode = record.episode
                    if (episode > 0) {
                        drama.playEpisode = episode
                        return episode
                    }
                }
            }
        }
        return baseEpisodeIndex + 1
    }

    fun requestUserInfo(
        callback: ((result: AwardResult) -> Unit)?,
        complete: ((isLogin: String) -> Unit)?
    ) {
        DramaNetModel.getInstance()
            .fetchUserInfo(
                { json -> handleUserInfo(callback, complete, json) },
                { error -> onUserInfoError(complete, error) }
            )
    }

    fun requestDramaDetail(
        params: List<String>,
        callback: (result: List<DramaItem>) -> Unit
    ) {
        searchDramaCombined(
            params,
            -1L
        ) { result ->
            callback.invoke(result)
        }
    }

    companion object {
        const val MODE_FIRST = 1
        const val MODE_SECOND = 2
        private const val LONG_MAX_VALUE = Long.MAX_VALUE
        private const val CACHE_TTL_MS = 600_000L
        private const val DEFAULT_TIMEOUT_MS = 30_000L

        private val dataCenter: DataCenter by lazy { DataCenter() }

        fun getInstance(): DataCenter {
            return dataCenter
        }
    }
}

package com.syvetor.drama.datacenter

import com.alibaba.fastjson.JSON
import com.android.volley.VolleyError
import com.syvetor.drama.model.DramaNetModel
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject
import unnamed.AwardResult
import unnamed.BackgroundExecutor2
import unnamed.DramaItem
import unnamed.KsDrama
import unnamed.MmkvJsonStore
import unnamed.StringDecoder
import unnamed.TicketRequest
import unnamed.UserData
import unnamed.UserInfo

class DataCenter private constructor() {

    companion object {
        private const val DEFAULT_TIMEOUT_MS: Long = 30000L

        const val MODE_PRIMARY: Int = 1

        private const val LONG_MAX_VALUE = 9223372036854775807L // Long.MAX_VALUE

        const val MODE_SECONDARY: Int = 2

        private const val LONG_MIN_VALUE = Long.MIN_VALUE

        private const val CACHE_TTL_MS = 600000L

        private val dataCenter: DataCenter by lazy { DataCenter() }

        fun getInstance(): DataCenter = dataCenter
    }


    private var dramaList: MutableList<UserData.WithdrawInfo>? = null
    private var retryCount: Int = 0
    private var balanceCount: Int = 0
    private var cacheExpiry: Long = 0
    private var cacheConfig: UserData.Config? = null
    private val loading = AtomicBoolean(false)
    private var currentDrama: DramaItem? = null
    private var episodeLevel = 0
    private var busyFlag: AtomicBoolean = AtomicBoolean(false)

    fun isLotteryAndLevelWithdraw(callBack: (Boolean) -> Unit) {
        getInstance().fetchConfig { raw: String? ->
            if (containsLotteryFlag(raw)) {
                callBack(true)
            } else {
                callBack(false)
            }
        }
    }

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
        val dataItem = DramaItem()
        dataItem.dramaSourceType = 2
        dataItem.ksDrama = ksDrama
        ksDrama.tubeData?.let { item ->
            this.ensureDataLoaded {
                getDramaList()?.let {
                    for (info in it) {
                        if (item.id.toString() == info.dramaId) {
                            dataItem.lastViewNo = info.lastViewNo
                            dataItem.lastViewTime = info.lastViewTime
                            dataItem.unlockEpisodes = info.lastViewChip
                            dataItem.finishEpisodes = info.finishChip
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
                            return@ensureDataLoaded
                        }
                    }
                }
            }
        }
        BackgroundExecutor2.execute { dramaInfoCallback(dataItem) }
    }

    /**
     * 获取用户经验与等级
     */
    fun getUserExpAndLevel(userInfoCallback: (Long, Int) -> Unit) {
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
                    this.cacheExpiry = userInfo.cashType
                    val coins = this.cacheExpiry
                    this.balanceCount = userInfo.userLevel
                    userInfoCallback.invoke(coins, userInfo.userLevel)
                    return
                }
            } catch (_: Exception) {
            }
        }
        ensureDataLoaded { userInfoCallback(cacheExpiry, balanceCount) }
    }


    fun requestDramaEpisodes(
        dramaItem: DramaItem,
        amount: Double?,
        successCallback: ((AwardResult) -> Unit)?,
        errorCallback: ((String) -> Unit)?
    ) {
        DramaNetModel.getInstance()
            .postAmount(amount, { response: JSONObject? ->
                try {
                    // 将返回的 JSONObject 解析为 AwardResult
                    val awardResult = JSON.parseObject(response.toString(), AwardResult::class.java)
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
}

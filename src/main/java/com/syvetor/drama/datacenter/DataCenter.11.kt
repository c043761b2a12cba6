package com.syvetor.drama.datacenter

import android.os.SystemClock
import com.alibaba.fastjson.JSON
import org.json.JSONObject
import unnamed.BackgroundExecutor
import unnamed.BackgroundExecutor2
import unnamed.DramaItem
import unnamed.HeatDrama
import unnamed.LogTimestamp
import unnamed.MmkvJsonStore
import unnamed.StringDecoder
import unnamed.UserData
import java.util.ArrayList

class DataCenter private constructor() {

    companion object {

        private const val SHORT_TIMEOUT_MS = 30000L
        const val DRAMA_SOURCE_NATURAL = 1
        const val DRAMA_SOURCE_PROMOTED = 2
        private const val TIMEOUT_MARKER = Long.MIN_VALUE
        private const val LONG_INTERVAL_MS = 600000L

        // 延迟初始化的单例
        private val dataCenter: DataCenter by lazy { DataCenter() }

        fun getInstance(): DataCenter = dataCenter
    }

    // ==================== 分页/配置相关字段 ====================
    private var pageSize = 0
    private var retryCount = 0
    private var extraConfig: UserData.FastAdConfig? = null
    private var episodeConfig: UserData.ConfigInfo? = null
    private var carouselInfo: UserData.MemberInfo? = null
    private var cacheConfig: DramaItem? = null

    // ==================== 剧源类型相关 ====================
    /** 剧源类型 */
    private var cachedDramaSourceType: Int? = null
    private var withdrawInfos: MutableList<UserData.WithdrawInfo>? = null

    fun isWeakNoYIP(callback: (Boolean) -> Unit) {
        requestUid { uid ->
            if (uid == null) {
                isMemberUser { result -> callback(result) }
            } else {
                callback(false)
            }
        }
    }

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

    fun queryWithDelay(callback: ((Boolean) -> Unit)?) {
        memberUserWhetherItWorks(1000L, callback)
    }

    /**
     * 获取当前剧列表类型（从内部缓存配置读取）
     */
    fun dramaSourceType(callback: (Int) -> Unit) {
        val type = cachedDramaSourceType
        if (type != null) {
            BackgroundExecutor2.execute { callback(type) }
            return
        }
        ensureDataLoaded { _ ->
            val sourceType = cachedDramaSourceType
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
        episodeConfig?.lvConfigs?.let { configs ->
            configs.find { it.lv == level }?.let {
                callback(Pair(it.startExp, it.endExp))
                return
            }
        }
        ensureDataLoaded { _ ->
            episodeConfig?.lvConfigs?.forEach { config ->
                if (config.lv == level) {
                    callback(Pair(config.startExp, config.endExp))
                }
            }
        }
    }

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
                    if (!LogTimestamp.isExpired(cachedData.configInfo!!.dataTime, System.currentTimeMillis())) {
                        val configInfo = cachedData.configInfo
                        if (configInfo != null) {
                            configInfo.todayAddTicketTimes = 0
                            configInfo.todayViewEpisode = 0
                            configInfo.todayFinishViewEpisode = 0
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

    fun addUserExp(exp: Long, callback: (Boolean) -> Unit) {
        requestUserExpAndLevel { _, _ -> }
    }

    // ==================== 剧源数据请求（按类型区分）====================

    /**
     * 刷新剧列表后，按配置中的剧类型组装 HeatDrama 列表并回调
     */
    fun requestAllDramaListByHeatType(callback: (List<HeatDrama>) -> Unit) {
        val startTime = SystemClock.elapsedRealtime()
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringBuilder(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(startTime).toString()

        refreshWithTimeout(callback = { list ->
            BackgroundExecutor.getInstance().execute {
                val heatList = ArrayList<HeatDrama>()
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

    fun getLotteryAndLevelWithdrawVersion(callback: (Int) -> Unit) {
        if (pageSize != 0) {
            callback(pageSize)
            return
        }
        ensureDataLoaded { _ ->
            callback(pageSize)
        }
    }
}

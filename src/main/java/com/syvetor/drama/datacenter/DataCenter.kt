package com.syvetor.drama.datacenter

import android.os.SystemClock
import com.alibaba.fastjson.JSON
import com.syvetor.drama.model.DramaNetModel
import com.syvetor.drama.util.OperateModeUtil
import io.reactivex.ObservableEmitter
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException
import org.json.JSONObject
import unnamed.BackgroundExecutor2
import unnamed.DramaInfo
import unnamed.DramaItem
import unnamed.MmkvJsonStore
import unnamed.StringDecoder
import unnamed.TubeInfo
import unnamed.UserData

class DataCenter {

    companion object {
        // 常量定义
        private const val DEFAULT_TIMEOUT_MS = 30000L
        const val MODE_PRIMARY = 1
        private const val LONG_MAX_VALUE = Long.MAX_VALUE
        const val MODE_SECONDARY = 2
        private const val LONG_MIN_VALUE = Long.MIN_VALUE
        private const val CACHE_TTL_MS = 10 * 60 * 1000L // 10分钟
        private val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        private val dataCenter by lazy { DataCenter() }

        fun getInstance(): DataCenter {
            return dataCenter
        }

        private fun deliverList(callback: Function1<Any?, Unit>, array: List<DramaInfo>) {
            callback.invoke(array)
        }

        private fun deliverEmptyList(callback: Function1<Any?, Unit>) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            callback.invoke(ArrayList<DramaInfo>())
        }

        private fun registerModeListener(dramaCenter: DataCenter) {
            // 运营模式为五模式时刷新计数
            OperateModeUtil.getInstance().getOperateMode { mode: Int ->
                if (OperateModeUtil.getInstance().isFiveMode(mode)) {
                    dramaCenter.fetchCount { }
                }
            }
        }

        private fun emitDramaDetail(center: DataCenter, playlet: Long, emitter: ObservableEmitter<Boolean>) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            center.requestNextBalanceInfo(playlet) { success ->
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                emitter.onNext(success)
            }
        }

        private fun handleResponse(
            center: DataCenter,
            page: Int,
            parseData: DramaItem,
            function: ((String) -> Unit)?,
            listener: (Int) -> Unit,
            userInfo: JSONObject?
        ) {
            val data = userInfo?.optJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            if (data != null) {
                // 更新本地数据
                val code = data.optInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0)
                center.savePageState(
                    data.optInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0),
                    data.optInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0)
                )
                center.applyLevel(data.optInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), -1))

                try {
                    val statisticsJson = data.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    val statistics = JSON.parseObject(
                        statisticsJson,
                        UserData.UserStatistics::class.java
                    ) // 转换为用户统计对象
                    if (page == MODE_SECONDARY) {
                        // 判断两次播放信息是否一致（根据总完成集数判断）
                        val current = center.currentDrama
                        if (current != null) {
                            if (current.totalFinishViewEpisode == statistics.totalFinishViewEpisode) {
                                BackgroundExecutor2.runOnMain {
                                    notifyWithDefault(function)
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
                            notifyWithLevel(listener, code)
                        }
                    }
                    center.applyStatistics(
                        statistics,
                        data.optJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    )
                } catch (e: Exception) {
                }

                val dramaArrayJson = data.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                val dramaList = JSON.parseArray(
                    dramaArrayJson,
                    UserData.DramaViewRecord::class.java
                ) // 转换为对象列表

                val idList = data.optJSONArray(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                center.saveGroupsAndSync(dramaList, idList)
                center.updateItem(parseData)

            } else {
                BackgroundExecutor2.runOnMain {
                    deliverMessage(function)
                }
                val counts = center.cacheSize - 1
                center.savePageState(if (counts < 0) 0 else counts, center.currentIndex)
            }
        }

        private fun deliverErrorList(callback: Function1<Any?, Unit>, error: Throwable) {
            callback(ArrayList<DramaInfo>())
        }

        private fun deliverNull(callback: Function1<Any?, Unit>) {
            callback.invoke(null)
        }

        private fun deliverMessage(callback: ((String) -> Unit)?) {
            callback?.invoke(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
    }

    private var items: MutableList<UserData.DramaViewRecord>? = null
    private var sessionId: String? = null
    private var lastCode: Int? = null
    private var dramaItems: List<DramaInfo>? = null
    private var cachedInfo: DramaItem? = null
    private var retryCount: Int = 0
    private var cacheSize: Int = 0
    private var episodeLevel: Int = 0
    private var episodeConfig: UserData.ConfigInfo? = null
    private var balanceInfo: TubeInfo? = null
    private var ready: Boolean = false
    private var lastStatus: Int? = null
    private var withdrawList: List<UserData.WithdrawInfo>? = null
    private var currentDrama: UserData.UserStatistics? = null
    private var currentLevel: Int = 0
    private var cacheTime: Long = 0L
    private var balanceInfo2: UserData.BalanceInfo? = null
    private var carouselInfo: UserData.MemberInfo? = null
    private var totalCount: Int = 0
    private var extraConfig: UserData.FastAdConfig? = null
    private var currentIndex: Int = 0
    private var currentItem: DramaItem? = null
    private var cachedFlag: Boolean? = null

    init {
        val fakeData = JSONObject().apply {
            put(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        }
        MmkvJsonStore.remove(fakeData)
    }

    private var lastFetchTime: Long = -1L
    private val fetching = AtomicBoolean(false)
    private val booleanCallbacks = CopyOnWriteArrayList<(Boolean) -> Unit>()
    private var lastRequestTime: Long = -1L
    private val loading = AtomicBoolean(false)
    private val listCallbacks = CopyOnWriteArrayList<(List<DramaInfo>) -> Unit>()
    private var lastCountTime: Long = -1L
    private var countLoading = AtomicBoolean(false)
    private var countCallbacks = CopyOnWriteArrayList<(Int) -> Unit>()

    private fun requestUserMovieTicket(userId: Long, callback: (Boolean) -> Unit) {
        requestNextBalanceInfo(userId, callback)
    }

    // 在同一剧集记录的位置插入新记录，并更新本地存储中对应的条目
    @Throws(JSONException::class)
    private fun insertItem(record: UserData.DramaViewRecord?, json: JSONObject?) {
        if (record != null) {
            var index = -1
            val list = items
            if (list != null) {
                for ((i, item) in list.withIndex()) {
                    if (record.id == item.id) {
                        index = i
                        break
                    }
                }
            }
            if (index != -1) {
                items?.add(index, record)
            }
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
                        if (position != -1) {
                            array?.put(position, json)
                            storedJson.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), array)
                            reportRequest(storedJson)
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    private fun findByKey(key: String, list: List<DramaItem>): DramaItem? {
        return list.find { it.gzdpDrama.id.toString() == key }?.let { item ->
            DramaItem.copyDrama(item)
        }
    }

    private fun requestNetwork(isCopy: Boolean, callback: (Boolean) -> Unit) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val startTime = SystemClock.elapsedRealtime()
        val center = this

        DramaNetModel.getInstance().postSwitch(
            isCopy,
            { response ->
                parseConfig(startTime, center, callback, isCopy, response)
            },
            { error ->
                onFlagError(callback, error)
            }
        )
    }
}

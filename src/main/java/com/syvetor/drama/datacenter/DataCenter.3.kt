package com.syvetor.drama.datacenter

import android.os.SystemClock
import com.alibaba.fastjson.JSON
import com.android.volley.VolleyError
import com.syvetor.drama.web.DramaCommonWebView
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONObject
import unnamed.BackgroundExecutor2
import unnamed.DramaItem
import unnamed.MmkvJsonStore
import unnamed.MovieTicketBalanceBean
import unnamed.StringDecoder
import unnamed.TubeInfo
import unnamed.UserData

/**
 * 剧单数据中心。
 */
class DataCenter private constructor() {

    private var experience: Int = 0
    private var adConfig: UserData.FastAdConfig? = null
    private var tubeInfo: TubeInfo? = null
    private var isReady = false

    private var withdrawInfos: List<UserData.WithdrawInfo>? = null
    private var memberInfo: UserData.MemberInfo? = null
    private var balanceCount = 0
    private var balanceInfo: UserData.BalanceInfo? = null
    private var configInfo: UserData.ConfigInfo? = null
    private var level = 0
    private var userStatistics: UserData.UserStatistics? = null
    private var episodeLevel = 0
    private var currentDrama: DramaItem? = null
    private var cachedFlag: Boolean? = null

    // 最近一次保存状态的时间（elapsedRealtime）
    private var lastSaveTime = 0L

    // 回调分发完成后复位的状态标记
    private var isRequesting = AtomicBoolean()

    // 待分发的结果回调
    private var pendingCallbacks = CopyOnWriteArrayList<Function1<Int, Unit>>()

    /**
     * 保存状态数据
     * @param data 数据
     * @param timestamp 数据时间，早于最近一次保存时忽略；-1 表示不比较
     */
    private fun saveState(data: JSONObject, timestamp: Long = -1L) {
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

    companion object {
        const val RESULT_DEFAULT = 1
        const val RESULT_ALTERNATE = 2
        private const val DEFAULT_TIMEOUT_MS = 30000L
        private const val CACHE_EXPIRE_MS = 600000L
        private const val MAX_TIME = Long.MAX_VALUE
        private const val MIN_TIME = Long.MIN_VALUE

        private val dataCenter: DataCenter by lazy { DataCenter() }

        fun getInstance(): DataCenter {
            return dataCenter
        }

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
            val data = response?.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            if (!data.isNullOrEmpty()) {
                val json = JSONObject(data)
                val bean = JSON.parseObject(data, MovieTicketBalanceBean::class.java)
                center.updateBalance(bean.amount, bean.totalAmount, bean.count, bean.totalCount)
                center.updateUserLevel(bean.experience, bean.level)
                center.updateMemberInfo(
                    bean.memberInfo,
                    json.optJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                )
                center.updateCachedList(json.optJSONArray(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
                center.updateRecords(
                    bean.records,
                    json.optJSONArray(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                )
                bean.balanceCount = center.balanceCount
                center.updateStatistics(bean.statisticsTime, bean.statisticsCount)
                center.formatAmount(bean.cashAmount.toString()) {
                    bean.cashAmountText = it
                }
                center.formatAmount(bean.amount.toString()) {
                    bean.amountText = it
                }
                center.refreshDrama(drama, false)
                center.loadUserData {
                    if (center.containsLotteryFlag(it)) {
                        DramaCommonWebView.getInstance().refresh()
                    }
                }
                BackgroundExecutor2.post { notifyTicketAdded(onSuccess, bean) }
            } else {
                BackgroundExecutor2.post { notifyTicketFailed(onFailure) }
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
                BackgroundExecutor2.post { dispatchResult(center, value) }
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
         * 请求失败处理
         */
        private fun onRequestError(callback: ((String) -> Unit)?, error: VolleyError) {
            BackgroundExecutor2.post { notifyRequestFailed(callback) }
        }

        /**
         * 请求失败时回调 false
         */
        private fun onCheckError(callback: (Boolean) -> Unit, error: VolleyError) {
            callback(false)
        }
    }
}

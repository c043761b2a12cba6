package com.syvetor.drama.datacenter

import com.alibaba.fastjson.JSON
import com.android.volley.VolleyError
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.drama.web.DramaCommonWebView
import io.reactivex.ObservableEmitter
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException
import org.json.JSONObject
import unnamed.BackgroundExecutor2
import unnamed.DramaInfo
import unnamed.DramaItem
import unnamed.MmkvJsonStore
import unnamed.ResultBean
import unnamed.StringDecoder
import unnamed.UserData
import unnamed.UserInfo

class DataCenter {

    private var currentIndex = 0
    private var currentPage = 0
    private var dramaSourceType: Int? = null
    private var balanceInfo: UserData.BalanceInfo? = null
    private var lastCode: Int? = null
    private var retryCount: Int = 0
    private var balanceCount: Int = 0
    private var memberInfo: UserData.MemberInfo? = null
    private var currentDrama: UserData.UserStatistics? = null
    private var dramaItems: List<DramaInfo>? = null
    private val promotionConfigs: AtomicBoolean = AtomicBoolean()
    private val loading = AtomicBoolean()
    private var lastFetchTime: Long = 0L
    private var gzConfig: UserData.FastAdConfig? = null

    /**
     * 构建 DramaItem 列表
     *
     * type == 0：只过滤掉 seenDramaIds 中已有的 id，不按 type 过滤
     * type != 0：过滤已有 id + type 过滤
     *
     * specialDramas 中指定的 drama 会插入到 idx - 1 位置，idx 超出范围时追加到末尾
     */
    private fun buildDramaItems(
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
                if (item.gzdpDrama.type == filterType && !seenDramaIds.contains(itemId)) {
                    filtered.add(DramaItem.copyDrama(item))
                }
            }
        }

        // 第二步：按 specialDramas 调整位置
        val head = mutableListOf<DramaItem>()
        val toMove = HashMap<Int, DramaItem>()

        for ((index, item) in filtered.withIndex()) {
            specialDramas?.forEachIndexed { _, special ->
                if (special?.id == item.gzdpDrama.id.toString()) {
                    head.add(item)
                    toMove[special.idx] = item
                }
            }
        }

        filtered.removeAll(head.toList())

        val indices = toMove.keys.sorted()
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

    object DataCenterInitializer : () -> DataCenter {
        override fun invoke(): DataCenter {
            return DataCenter()
        }

    }

    companion object {
        const val MODE_SECONDARY = 2
        private const val LONG_MIN_VALUE = Long.MIN_VALUE
        private const val LONG_MAX_VALUE = Long.MAX_VALUE
        private const val TEN_MINUTES_MS = 600000L

        private val instance: Lazy<DataCenter> = lazy(DataCenterInitializer)

        fun getInstance(): DataCenter {
            return instance.value
        }

        private fun notifyError(callback: ((String) -> Unit)?) {
            callback?.invoke(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }

        private fun onRequestError(callback: ((String) -> Unit)?, error: VolleyError?) {
            BackgroundExecutor2.post { invokeErrorCallback(callback) }
        }

        private fun deliverList(callback: (List<*>) -> Unit, list: List<*>) {
            callback(list)
        }

        private fun deliverCount(callback: ((Int) -> Unit)?, count: Int) {
            callback?.invoke(count)
        }

        private fun deliverDrama(callback: (DramaItem) -> Unit, item: DramaItem) {
            callback(item)
        }

        private fun deliverResult(callback: ((ResultBean) -> Unit)?, result: ResultBean) {
            callback?.invoke(result)
        }
    }

    private fun handleReceiveAwardResponse(
        successCallback: ((UserInfo) -> Unit)?,
        failCallback: ((String) -> Unit)?,
        response: JSONObject?
    ) {
        val result = response?.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        if (result != null) {
            val receiveAwardBean = JSON.parseObject(result, UserInfo::class.java)
            updateAwardInfo(
                receiveAwardBean.balanceAmount,
                receiveAwardBean.totalAmount,
                receiveAwardBean.awardCount,
                receiveAwardBean.totalCount
            )
            receiveAwardBean.currentIndex = currentIndex
            formatAmount(receiveAwardBean.awardAmount.toString()) { text: String ->
                receiveAwardBean.awardAmountText = text
                formatAmount(receiveAwardBean.balanceAmount.toString()) {
                    successCallback?.invoke(receiveAwardBean)
                }
            }
            fetchConfigValue { value ->
                if (isNeedRefresh(value)) {
                    DramaCommonWebView.getInstance().refresh()
                }
            }
        } else {
            BackgroundExecutor2.post { invokeFailCallback(failCallback) }
        }
    }

    private fun requestIndexNeedConfig(
        page: Long,
        callback: (Boolean) -> Unit
    ) {
        ComponentManager.getInstance().getDramaService().requestConfig(RequestIndexNeedConfigCallback(page, this, callback))
    }

    private fun findDrama(dramaId: String, sourceItems: List<DramaItem>): DramaItem? {
        return sourceItems.firstOrNull { dramaId == it.gzdpDrama.id.toString() }
    }

    @Throws(JSONException::class)
    private fun saveUserStatistics(userStatistics: UserData.UserStatistics?, originObj: JSONObject?) {
        if (userStatistics != null) {
            this.currentDrama = userStatistics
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
                    reportData(data)
                } catch (e: Exception) {
                }
            }
        }
    }

    private fun onLoadError(callback: ((String) -> Unit)?, error: VolleyError?) {
        BackgroundExecutor2.post { notifyError(callback) }
        // 请求失败时回退页码，最小为 0
        val page = currentPage - 1
        updatePageInfo(if (page < 0) 0 else page, balanceCount)
    }

    private fun emitIndexNeedConfig(page: Long, emitter: ObservableEmitter<Boolean>) {
        requestIndexNeedConfig(page) { result ->
            BackgroundExecutor2.execute { emitter.onNext(result) }
        }
    }

}

package com.syvetor.drama.datacenter

import com.alibaba.fastjson.JSON
import com.android.volley.VolleyError
import io.reactivex.functions.BiFunction
import java.math.BigDecimal
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject
import unnamed.BackgroundExecutor2
import unnamed.DramaInfo
import unnamed.DramaItem
import unnamed.EarnProgressResponse
import unnamed.MmkvJsonStore
import unnamed.NumberUtils
import unnamed.StringDecoder
import unnamed.UserData

class DataCenter {

    private var sessionId: String? = null
    private var dramaSourceType: Int? = null
    private var currentIndex: Int = 0
    private var episodeConfig: UserData.ConfigInfo? = null
    private var withdrawInfos: List<UserData.WithdrawInfo>? = null
    private var balanceInfo: UserData.BalanceInfo? = null
    private var retryCount: Int = 0
    private var cacheSize: Int = 0

    private val booleanCallbacks = CopyOnWriteArrayList<(Boolean) -> Unit>()

    companion object {
        private const val LONG_MIN_VALUE = Long.MIN_VALUE
        const val MODE_PRIMARY = 1
        private const val LONG_MAX_VALUE = Long.MAX_VALUE
        const val MODE_SECONDARY = 2
        private const val CACHE_TTL_MS = 600_000L // 10 minutes
        private val dataCenter: DataCenter by lazy { DataCenter() }

        fun getInstance(): DataCenter = dataCenter

        // Hands the callback a fixed message, if there is a callback
        private fun invokeWithMessage(callback: ((String) -> Unit)?) {
            callback?.invoke(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }

        private fun onVolleyError(callback: (String) -> Unit, error: VolleyError) {
            BackgroundExecutor2.post { notifyRequestFailed(callback) }
        }

        private fun invokeWithOtherMessage(callback: ((String) -> Unit)?) {
            callback?.invoke(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }

        // A missing list is delivered as an empty one
        private fun deliverList(callback: (List<*>) -> Unit, list: List<*>?) {
            if (list == null) {
                callback(ArrayList<Any?>())
            } else {
                callback(list)
            }
        }
    }

    // Converts the amount by the ratio of the user's withdraw config when the session matches,
    // otherwise only formats it
    private fun computeSignature(info: UserData.BalanceInfo, s: String): String {
        val session = sessionId
        if (session != null && session.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
            val configId: Int? = info.userWithdrawInfo?.configId
            if (configId != null) {
                val configIdLog = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + configId
                val amountLog = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + s
                val ratioConfigs = info.withdrawBalanceRatioConfigs
                if (ratioConfigs != null) {
                    for (ratioCfg in ratioConfigs) {
                        if (ratioCfg != null && ratioCfg.configId == configId) {
                            val ratioCfgLog = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + ratioCfg
                            val ratio =
                                BigDecimal(ratioCfg.withdrawRatio).multiply(BigDecimal(0.01)).toString()
                            val ratioLog = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + ratio
                            val divided = NumberUtils.divideString(s, ratio, 4).toString()
                            val formatted = NumberUtils.formatDecimalString(divided)
                            val dividedLog = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + divided
                            return formatted
                        }
                    }
                }
            }
        }
        return NumberUtils.formatDecimalString(s)
    }

    private fun updateBalanceInfo(amount: Double?, extraAmount: Double?, firstExtra: Int?, secondExtra: Int?) {
        val keyObject = JSONObject()
        keyObject.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        val stored = MmkvJsonStore.read(keyObject)
        val userObject = JSONObject(stored)
        val dataObject = userObject.optJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val info = this.balanceInfo
        if (info != null) {
            if (amount != null) {
                info.balance = amount
                dataObject?.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), info.balance)
                info.balanceText = computeSignature(info, amount.toString())
                dataObject?.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), info.balanceText)
            }
            if (firstExtra != null && dataObject != null) {
                dataObject.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), firstExtra)
            }
            if (secondExtra != null && dataObject != null) {
                dataObject.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), secondExtra)
            }
        }
        userObject.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), dataObject)
        postUserInfo(userObject)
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

    private fun savePageState(current: Int, cacheTotal: Int) {
        this.currentIndex = current
        this.cacheSize = cacheTotal
        val keyObject = JSONObject()
        keyObject.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        val stored = MmkvJsonStore.read(keyObject)
        if (stored != null) {
            try {
                val userObject = JSONObject(stored)
                userObject.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), currentIndex)
                userObject.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), this.cacheSize)
                postUserInfo(userObject)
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
                BackgroundExecutor2.post { deliverEarnProgress(callback, progress) }
                return
            } catch (e: Exception) {
            }
        }
        BackgroundExecutor2.post { notifyEarnProgressFailed(callback) }
    }
}

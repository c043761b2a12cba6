package com.syvetor.drama.datacenter

import android.os.SystemClock
import com.alibaba.fastjson.JSON
import com.syvetor.basis.componentprovider.ComponentManager
import io.reactivex.ObservableEmitter
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONObject
import unnamed.AppHelper
import unnamed.BackgroundExecutor2
import unnamed.DramaIdsResponse
import unnamed.DramaInfo
import unnamed.EarnProgressResponse
import unnamed.MmkvJsonStore
import unnamed.StringDecoder
import unnamed.UserData

class DataCenter private constructor() {
    private var currentDrama: UserData.UserStatistics? = null
    private var sessionId: String? = null
    private var ready: Boolean = false
    private var items: List<UserData.DramaViewRecord>? = null
    private var busyFlag: AtomicBoolean = AtomicBoolean(false)
    private var lastRequestTime: Long = 0L
    private var pendingCallbacks: CopyOnWriteArrayList<(Int) -> Unit> = CopyOnWriteArrayList()
    private var retryCount: Int = 0
    private var cachedFlag: Boolean? = null
    private var balanceInfo2: UserData.BalanceInfo? = null
    private var laststatus: Int? = null
    private var withdrawInfos: List<UserData.WithdrawInfo>? = null
    private var pageSize: Int = 0
    private val dramaListListeners = CopyOnWriteArrayList<(List<DramaInfo>) -> Unit>()
    private var lastFetchAt: Long = 0L
    private val booleanCallbacks = CopyOnWriteArrayList<(Boolean) -> Unit>()
    private fun saveGroupsAndSync(
        list: List<UserData.DramaViewRecord>?,
        array: JSONArray?
    ) {
        if (list != null) {
            items = list
            if (array != null) {
                val mmkvJson =
                    JSONObject().apply {
                        put(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        )
                    }
                val userInfoStr: String? = MmkvJsonStore.get(mmkvJson)
                if(userInfoStr != null) {
                    try {
                        val item  = JSONObject(userInfoStr)
                        item.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), array)
                        this.postUserInfo(item)
                    } catch (_: Exception) {}

                }
            }

        }

    }

    // Parses the id lists from the response and hands each non-null one to its callback
    private fun parseDramaIds(
        primaryCallback: (List<String>) -> Unit,
        secondaryCallback: (List<String>) -> Unit,
        json: JSONObject?
    ) {
        val data: String? = json?.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        if (data != null) {
            val response = JSON.parseObject(data, DramaIdsResponse::class.java)
            if (response != null) {
                val primaryIds = response.primaryIds
                if (primaryIds != null) {
                    primaryCallback(primaryIds)
                }
                val secondaryIds = response.secondaryIds
                if (secondaryIds != null) {
                    secondaryCallback(secondaryIds)
                }
            }
        }
    }

    private fun handleEarnReceive(callback: (String?) -> Unit, json: JSONObject) {
        val data = json.optJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        if (data != null) {
            data.optDouble(StringDecoder.decode(byteArrayOf(), byteArrayOf()), -1.0)
            val addBalance = data.optDouble(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            val balance = data.optDouble(StringDecoder.decode(byteArrayOf(), byteArrayOf()), -1.0)
            if (balance != -1.0) {
                updateBalance(balance, null, null, null)
            }
            requestUserStatistics { statistics ->
                BackgroundExecutor2.post {
                    // A missing amount is reported as null
                    if (addBalance.isNaN()) {
                        callback(null)
                    } else {
                        callback(buildRewardText(statistics, addBalance.toString()))
                    }
                }
            }
        }
    }

    private fun onDramaListLoaded(callback: (List<DramaInfo>) -> Unit, list: List<DramaInfo>) {
        BackgroundExecutor2.post { deliverDramaList(list, callback) }
    }

    private fun onDramaListError(callback: (List<DramaInfo>) -> Unit, e: Throwable) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        BackgroundExecutor2.post { notifyRequestFailed(callback) }
    }

    private fun dispatchCount(callback: (Int) -> Unit, value: Int) {
        callback(value)
    }

    private fun dispatchEarnProgress(callback: (EarnProgressResponse) -> Unit, response: EarnProgressResponse) {
        callback(response)
    }

    // While a request is running the callback waits in the pending list
    private fun registerCountCallback(callback: ((Int) -> Unit)?) {
        if (callback != null) {
            if (busyFlag.get()) {
                pendingCallbacks.add(callback)
            } else {
                queryCount(callback)
            }
        }
    }

    private fun invokeWithDefaultText(callback: ((String) -> Unit)?) {
        callback?.invoke(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    private fun isRecent(minutes: Long): Boolean {
        if (lastRequestTime <= 0L) return false
        val now = SystemClock.elapsedRealtime()
        return (now - lastRequestTime) <= minutes
    }

    private fun requestAllDramaList(timeMillis: Long, emitter: ObservableEmitter<List<DramaInfo>>) {
        fetchDramaList(timeMillis) { list ->
            BackgroundExecutor2.execute { emitter.onNext(list) }
        }
    }


    companion object {

        const val MODE_PRIMARY = 1

        private const val LONG_MAX_VALUE = Long.MAX_VALUE

        private val dataCenter: DataCenter by lazy { DataCenter() }

        fun fetchInstance(): DataCenter {
            return dataCenter
        }
    }



    // Ids that are not numbers are skipped
    private fun requestDramaDetail(ids: List<String>, emitter: ObservableEmitter<List<DramaInfo>>) {
        val dramaIds = ArrayList<Long>()
        for (id in ids) {
            try {
                dramaIds.add(id.toLong())
            } catch (_: Exception) {}
        }
        ComponentManager.ComponentRegistry.getInstance().getProvider()
            .queryDramaDetail(
                AppHelper.getApplication(),
                dramaIds
            ) { list: List<DramaInfo>? ->
                if (list == null) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    emitter.onNext(ArrayList())
                } else {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    emitter.onNext(list)
                }
            }
    }


}

package com.syvetor.drama.datacenter

import android.annotation.SuppressLint
import com.alibaba.fastjson.JSON
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import unnamed.BackgroundExecutor2
import unnamed.DramaInfo
import unnamed.DramaItem
import unnamed.MmkvJsonStore
import unnamed.StringDecoder
import unnamed.TubeInfo
import unnamed.UserData

class DataCenter private constructor() {

    companion object {

        const val MODE_PRIMARY = 1
        const val MODE_SECONDARY = 2

        private const val CACHE_TTL_MS = 10 * 60 * 1000L
        private const val LONG_MAX_VALUE = Long.MAX_VALUE

        private val dataCenterLazy = lazy { DataCenter() }

        fun getInstance(): DataCenter {
            return fetchInstance()
        }

        private fun fetchInstance(): DataCenter {
            return dataCenterLazy.value
        }
    }

    // Current drama info
    private var cachedInfo: DramaItem? = null
    private var carouselInfo: UserData.MemberInfo? = null
    private var dramaItems: List<DramaInfo>? = null
    private var items: List<UserData.DramaViewRecord>? = null
    private var cacheConfig: DramaItem? = null
    private var sessionId: String? = null
    private var dramaSourceType: Int? = null
    private var pageSize: Int = 0
    private var episodeConfig: UserData.ConfigInfo? = null
    private var episodeLevel: Int = 0
    private var balanceInfo: TubeInfo? = null
    private var withdrawInfoList: List<UserData.WithdrawInfo>? = null
    private var balanceInfo2: UserData.BalanceInfo? = null
    private var lastCode: Int? = null
    private var retryCount: Int = 0
    private var lastRequestTime: Long = 0L

    fun fetchMemberGoodsConfigs(callback: (List<UserData.MemberInfo.MemberGoods>?) -> Unit) {
        if (episodeConfig != null) {
            callback(carouselInfo?.memberGoodsConfigs)
            return
        }
        ensureDataLoaded { callback(carouselInfo?.memberGoodsConfigs) }
    }

    fun setCurrentDrama(drama: DramaItem?) {
        cachedInfo = drama
    }

    /** Fetch user watch history */
    fun requestDramaListHistory(callback: (List<DramaItem>) -> Unit) {
        getDramaSourceType { modeFlag ->
            if (modeFlag == MODE_SECONDARY) {
                BackgroundExecutor2.runTask {
                    callback(ArrayList())
                }
                return@getDramaSourceType
            }
            loadInParallelFor(this, LONG_MAX_VALUE) { dramaList -> callback(dramaList) }
        }
    }

    /** Fetch user stats */
    fun requestUserStatisticalData(callback: (UserData.UserStatistics) -> Unit) {
        loadDataCenterAsync {
            BackgroundExecutor2.runTask {
                getCurrentDrama(this)?.let { callback(it) }
            }
        }
    }

    @SuppressLint("CheckResult")
    fun searchDramaCombined(
        list: List<String>,
        timestamp: Long,
        callback: (List<DramaItem>) -> Unit
    ) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        Observable.zip(
            Observable.create(ObservableOnSubscribe { emitter -> requestDramaDetailByIds(list, emitter) }),
            Observable.create(ObservableOnSubscribe { emitter -> emitDramaDetail(timestamp, emitter) }),
            createItemMapper()
        )
            .subscribeOn(Schedulers.io())
            .subscribe(
                { dispatchListAsync(callback, it) },
                { postErrorCallback(callback, it) }
            )
    }

    fun requestMinEcpm(callback: (String) -> Unit) {
        requestNextBalanceInfo(LONG_MAX_VALUE) {
            val config = getEpisodeConfig(this)
            config?.let { callback(it.minEcpm) }
        }
    }

    /** Store user info */
    fun setUserInfo(info: TubeInfo?) {
        balanceInfo = info
    }

    fun applyConfigToDrama(drama: DramaItem, isChecked: Boolean) {
        items?.let {
            var index = 0
            for (record in it) {
                if (drama.gzdpDrama.id.toString() == record.dramaId) {
                    if (isChecked) {
                        drama.gzdpDrama.current = record.lastViewNo
                    }

                    drama.lastViewNo = record.lastViewNo
                    drama.lastViewTime = record.lastViewTime
                    drama.unlockEpisodes = record.unLockEpisodes
                    drama.finishEpisodes = record.finishEpisodes
                    drama.viewOrder = record.viewOrder
                    drama.receiveFinishAwardNo = record.receiveFinishAwardNo

                    val set3 = sortedSetOf<DramaItem.Episode>()
                    for (n in 0 until drama.gzdpDrama.total) {
                        set3.add(DramaItem.Episode.create(n + 1, true))
                    }
                    val set5 = sortedSetOf<DramaItem.Episode>()
                    drama.unlockEpisodes?.let { it1 ->
                        for (str in it1) {
                            val configDecoded =
                                str.split(*arrayOf())
                            if (configDecoded.isEmpty()) {
                                continue
                            } else {
                                try {
                                    if (configDecoded.size > 1) {
                                        val parseInt = configDecoded[0].toInt()
                                        val parseInt2 = configDecoded[1].toInt()
                                        var n2 = parseInt
                                        if (parseInt <= parseInt2) {
                                            var n2_2 = parseInt2
                                            while (true) {
                                                set5.add(
                                                    DramaItem.Episode.create(
                                                        n2,
                                                        false
                                                    )
                                                )
                                                if (n2 == n2_2) {
                                                    break
                                                }
                                                ++n2
                                            }
                                        }
                                    } else {
                                        set5.add(
                                            DramaItem.Episode.create(
                                                configDecoded[0].toInt(),
                                                false
                                            )
                                        )
                                    }
                                } catch (ignored: Exception) {
                                }
                            }
                        }
                    }
                    if (1 <= drama.indexUnlock) {
                        var i12 = 1
                        while (true) {
                            set5.add(DramaItem.Episode.create(i12, false))
                            if (i12 == drama.indexUnlock) {
                                break
                            }
                            i12++
                        }
                    }
                    set3.removeAll(set5)
                    set3.addAll(set5)
                    val list = ArrayList<DramaItem.Episode>()
                    list.addAll(set3)
                    drama.episodes = list
                    drama.finishEpisodes?.let { it1 ->
                        for (str in it1) {
                            val configDecoded =str.split(*arrayOf())
                            if (configDecoded.isEmpty()) {
                                continue
                            } else {
                                try {
                                    if (configDecoded.size > 1) {
                                        val parseInt = configDecoded[0].toInt()
                                        val parseInt2 = configDecoded[1].toInt()
                                        var n2 = parseInt
                                        if (parseInt <= parseInt2) {
                                            while (true) {
                                                drama.episodes!![n2 - 1].finished = true
                                                if (n2 == parseInt2) {
                                                    break
                                                }
                                                ++n2
                                            }
                                        }
                                    } else {
                                        drama.episodes!![configDecoded[0].toInt() - 1].finished =
                                            true
                                    }
                                } catch (e: Exception) {
                                }
                            }
                        }
                    }
                    break
                }
                index += 1
            }
        }
    }

    fun requestTimeString(type: Int, pageNo: Int, pageSize: Int, callback: (String) -> Unit) {
        requestDramaFeed(type, pageNo, pageSize, null, callback)
    }

    fun checkNewUserRedPocket(callback: (Boolean, Int) -> Unit) {
        val jsonObject = JSONObject()
        jsonObject.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        val cacheGet: String? = MmkvJsonStore.get(jsonObject)
        cacheGet?.let { key ->
            try {
                val userData = JSON.parseObject(key, UserData::class.java)
                userData?.let {
                    lastCode = it.firstUnlockAwardStatus
                    episodeLevel = it.withdrawGuide
                }
            } catch (ignored: Exception) {
            }
        }
        if (lastCode != null) {
            val code: Int? = this.lastCode
            code?.let {
                if (lastCode?.toInt() == 1) {
                    callback(true, episodeLevel)
                } else {
                    callback(false, episodeLevel)
                }
                return
            }
        }
        ensureDataLoaded {
            getLastCode(this)?.let {
                if (getLastCode(this) == 1) {
                    callback(true, getRetryCount(this))
                } else {
                    callback(false, getRetryCount(this))
                }
            }
        }
    }

    /** Search dramas */
    fun searchDrama(keyword: String, callback: (List<DramaItem>) -> Unit) {
        val list = ArrayList<DramaItem>()
        loadInParallel(1800000L) { dramas ->
            for (drama in dramas) {
                if (drama.gzdpDrama.title?.contains(keyword) == true) {
                    list.add(drama)
                }
            }
            callback(list)
        }
    }

    fun requestShowFanli(keyword: String, callback: (String) -> Unit) {
        getBalanceInfo { callback(keyword) }
    }

    fun getSelectedDrama(): DramaItem? {
        return cacheConfig
    }
}

/*
 * Loads several ads at once for one request and compares them by bid, then shows the winner.
 * startLoading creates one AdLoader2 per code in the request's results and records a LoadEntry for
 * each in a per-request list in entriesByRequest. dispatchResult marks entries as they report, and
 * once none is loading it runs findBestEntry and tells the request's listener success or failure.
 * showCompare repeats the selection and shows the winner. finishCompare and removeRequest end a
 * comparison by emptying or dropping that list.
 */
package com.syvetor.drama.a

import android.app.Activity
import android.text.TextUtils
import com.blankj.utilcode.util.ActivityUtils
import com.syvetor.drama.a.style.CPOnSPage
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.AdInfo
import unnamed.AdListener
import unnamed.AdLoader2
import unnamed.AdRequest
import unnamed.BackgroundExecutor2
import unnamed.NumberUtils
import unnamed.StatusMessage
import unnamed.StringDecoder

class ACompareLoadCenter private constructor() {
    companion object {
        private val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        /**
         * 单例
         * @return ACompareLoadCenter
         */
        val instance: ACompareLoadCenter
            get() {
                // Every caller gets the one instance created by lazyInstance.
                return lazyInstance
            }

        /**
         * Kotlin's default lazy mode is synchronized, so concurrent first calls still build a
         * single ACompareLoadCenter.
         */
        private val lazyInstance by lazy { ACompareLoadCenter() }

        /**
         * 通知回调失败
         * @param request LoadRequest
         */
        private fun notifyNotFound(request: LoadRequest) {
            // Called after every entry has settled and none qualified in findBestEntry; it reports
            // through onAdFailed, not onAdError.
            request.listener?.onAdFailed(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }

        /**
         * 通知没有可加载的广告
         *
         * @param request
         */
        private fun notifyEmpty(request: LoadRequest) {
            // Used when the results map exists but has no codes, so no loader is started.
            request.listener?.onAdFailed(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }

        /**
         * 通知回调成功
         * @param request LoadRequest
         */
        private fun notifySuccess(request: LoadRequest) {
            // The listener's onAdLoaded arrives only here, after the comparison, not from each
            // loader's own onAdLoaded.
            request.listener?.onAdLoaded()
        }
    }

    /**
     * 展示竞价最高的广告
     *
     * @param request
     */
    fun showCompare(request: LoadRequest) {
        // The isForce flag only changes which decode calls run inside findBestEntry; the entry
        // chosen is the same as in the comparison done after loading.
        val entry = findBestEntry(request, true)
        if (entry != null && entry.item != null) {
            val loader = entry.loader
            // A direct item is opened in CPOnSPage with its code as the label and needs a top
            // activity; with no top activity it falls through to the error below.
            if (entry.item!!.type == LoadRequest.Item.TYPE_DIRECT) {
                //直接广告
                if (ActivityUtils.getTopActivity() != null && entry.label != null) {
                    CPOnSPage.start(ActivityUtils.getTopActivity(),entry.label.orEmpty(),request.listener)
                    return
                }
            }else{
                if(loader!=null){
                    loader.show(request.activity)
                    return
                }
            }
        }
        // Reached when nothing qualified, the direct case lacked an activity or label, or a
        // non-direct winner had no loader; the listener gets onAdError with code -1 on the
        // background executor.
        BackgroundExecutor2.execute {
            notifyError(request)
        }
    }

    /**
     * 结束比价：本次请求其余的加载结果不再参与
     */
    fun finishCompare(request: LoadRequest) {
        // The list stays in the map but is empty. A late loader callback then finds no entry still
        // loading, treats the round as finished, finds no winner, and calls notifyNotFound.
        entriesByRequest[request]?.clear()
    }

    /**
     * 移除请求
     */
    fun removeRequest(request: LoadRequest) {
        // After this, dispatchResult returns at its first check, so later loader callbacks change
        // nothing.
        entriesByRequest.remove(request)
    }


    /**
     * 开始加载
     */
    fun startLoading(request: LoadRequest, timeOutMills: Long? = null) {
        // A null results map skips this branch, and the forEach below does nothing, so no callback
        // is sent. Only a non-null empty map reports notifyEmpty.
        if (request.results != null && request.results?.isEmpty() == true) {
            BackgroundExecutor2.execute {
                notifyEmpty(request)
            }
            return
        }
        request.results?.forEach {
            val code = it.key
            val weight = it.value.weight
            // Each code gets its own AdRequest that shares the request's activity.
            val appRequest = AdRequest().apply {
                activity = request.activity
                this.code = code
            }
            val loader = AdLoader2(appRequest).apply {
                setListener(object : AdListener() {
                    override fun onStart() {
                        super.onStart()
                        request.listener?.onStart()
                    }

                    override fun onAdClosed() {
                        super.onAdClosed()
                        request.listener?.onAdClosed()
                    }

                    // Success is not trusted here. dispatchResult decides it from whether the
                    // loader's adInfo carries a price.
                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        val msg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + code + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + weight + ""

                        dispatchResult(code, request, this@apply)
                    }

                    override fun onAdShown() {
                        super.onAdShown()
                        request.listener?.onAdShown()
                    }

                    // Failures go through the same dispatchResult path. An entry is still marked
                    // successful if its adInfo has a price.
                    override fun onAdFailed(message: String?) {
                        super.onAdFailed(message)
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        val msg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + code + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + weight + ""
                        dispatchResult(code, request, this@apply)
                    }

                    override fun onRewardEarned() {
                        super.onRewardEarned()
                        request.listener?.onRewardEarned()
                    }

                    override fun onAdDismissed() {
                        super.onAdDismissed()
                        request.listener?.onAdDismissed()
                    }

                    override fun onAdSkipped() {
                        super.onAdSkipped()
                        request.listener?.onAdSkipped()
                    }

                    override fun onAdClicked() {
                        super.onAdClicked()
                        request.listener?.onAdClicked()
                    }

                    override fun onPrepared() {
                        super.onPrepared()
                        request.listener?.onPrepared()
                    }

                    override fun onAdError(message: StatusMessage?) {
                        super.onAdError(message)
                        request.listener?.onAdError(message)
                    }
                })
            }
            // Reuses the request's list if one exists, so entries from earlier codes in this loop
            // are kept. The put is repeated for each code.
            val entries =
                if (entriesByRequest.containsKey(request)) entriesByRequest[request] else CopyOnWriteArrayList()
            entries?.apply {
                // The entry is stored before the loader starts, so a fast callback can already
                // find it in dispatchResult.
                val entry = LoadEntry().apply {
                    state = LoadEntry.STATE_LOADING
                    this.loader = loader
                    this.label = code
                    this.item = it.value
                }
                add(entry)
                entriesByRequest[request] = this
            }
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val msg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + code + ""
            // A null, zero or negative timeout uses the loader's default. For example, 3000 passes
            // 3000 milliseconds on.
            if (timeOutMills == null || timeOutMills <= 0) {
                loader.showWithDefaultTimeout()
            } else {
                loader.showWithTimeout(timeOutMills)
            }
        }
    }

    /**
     * Bypasses the comparison entirely. The loader is not stored in entriesByRequest, and its
     * events reach no LoadRequest listener.
     */
    fun loadSingle(code: String, activity: Activity) {
        val appRequest = AdRequest().apply {
            this.activity = activity
            this.code = code
        }
        AdLoader2(appRequest).showIfLoaded()
    }

    /**
     * 分发结果
     *
     * @param code
     * @param request
     * @param loader
     */
    private fun dispatchResult(code: String?, request: LoadRequest, loader: AdLoader2) {
        // A request removed by removeRequest, or never started, is ignored.
        if (!entriesByRequest.containsKey(request)) {
            return
        }
        val entries = entriesByRequest.get(request)
        val info: AdInfo = loader.adInfo
        // The price string alone decides the outcome: empty or null means STATE_FAILURE for this
        // loader's entry.
        val isPriceExist = !TextUtils.isEmpty(info.price)
        val msg = if (isPriceExist) StringDecoder.decode(byteArrayOf(), byteArrayOf()) + code + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + info.ecpm + "" else StringDecoder.decode(byteArrayOf(), byteArrayOf()) + code + ""
        if (entries == null) {
            return
        }

        // The round counts as finished when no other entry is still STATE_LOADING. The entry for
        // this loader is updated in the same pass.
        var finished = true
        entries.forEach {
            // Entries are matched to the callback by the loader object, since several codes share
            // one request.
            if (loader == it.loader) {
                if (isPriceExist) {
                    it.state = LoadEntry.STATE_SUCCESS
                } else {
                    it.state = LoadEntry.STATE_FAILURE
                }
            } else if (it.state == LoadEntry.STATE_LOADING) {
                finished = false
            }
        }
        if (finished) {
            val mas = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + request.results + ""
            // With isForce false, the result only chooses between notifySuccess and
            // notifyNotFound. The entry itself is not stored, and showCompare searches again.
            val bestEntry = findBestEntry(request)
            if (bestEntry != null) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                BackgroundExecutor2.execute {
                    notifySuccess(request)
                }
            } else {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                BackgroundExecutor2.execute {
                    notifyNotFound(request)
                }
            }
        } else {
            val mas = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + request.results + ""
        }
    }

    /**
     * 找到最佳广告
     *
     * @param request
     * @return
     */
    private fun findBestEntry(request: LoadRequest, isForce: Boolean = false): LoadEntry? {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        if (isForce) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        } else {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        val msg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + request.results + ""
        var bestEntry: LoadEntry? = null
        // Walks entries in the order they were added, which follows iteration of the results map.
        entriesByRequest[request]?.forEach {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val loader = it.loader
            // Only successful entries with a non-empty price compete; loading and failed entries
            // are skipped.
            if (it.state == LoadEntry.STATE_SUCCESS) {
                val info = loader?.adInfo
                if (info != null && !TextUtils.isEmpty(info.price)) {
                    val log = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + it.label + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + info?.ecpm + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + it.item?.weight + "」"
                    // The first qualifying entry becomes the leader without any ecpm check.
                    if (bestEntry == null) {
                        val log = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + it.label + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + info?.ecpm + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + it.item?.weight + "」"
                        bestEntry = it
                    } else {
                        // If either ecpm is null, no comparison is made and the current leader is
                        // kept.
                        if (info?.ecpm != null) {
                            val bestEntryinfo = bestEntry.loader?.adInfo
                            if (bestEntryinfo != null) {
                                val bestEntryEcpm = bestEntryinfo.ecpm
                                if (bestEntryEcpm != null) {
                                    if (info.ecpm != null) {
                                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                        // Score is ecpm times weight, with weight 1.0 when the
                                        // entry has no item.
                                        val bestEntryTotal = NumberUtils.multiplyDouble(
                                            bestEntryEcpm,
                                            bestEntry.item?.weight ?: 1.0
                                        )
                                        val bestEntryLog = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + bestEntry.label + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + bestEntryinfo?.ecpm + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + bestEntry.item?.weight + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + bestEntryTotal + "」"
                                        val entryTotal = NumberUtils.multiplyDouble(
                                            info.ecpm,
                                            it.item?.weight ?: 1.0
                                        )
                                        val entryLog = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + it.label + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + info?.ecpm + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + it.item?.weight + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + entryTotal + "」"
                                        // Example: leader A with ecpm 10 and weight 1.0 scores 10,
                                        // while B with ecpm 8 and weight 1.5 scores 12, so B takes
                                        // the lead. With equal scores the earlier entry stays,
                                        // since the test is strictly greater.
                                        if (entryTotal > bestEntryTotal) {
                                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                            val log = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + it.label + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + info?.ecpm + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + it.item?.weight + "」"
                                            bestEntry = it
                                        } else {
                                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                            val log = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + bestEntry.label + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + bestEntryinfo?.ecpm + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + bestEntry.item?.weight + "」"
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (bestEntry == null) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        } else {
            val log = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + bestEntry.label + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + bestEntry.loader?.adInfo?.ecpm + "」"
        }
        if (isForce) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        } else {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        return bestEntry
    }

    /**
     * 回调错误
     *
     * @param request
     */
    private fun notifyError(request: LoadRequest) {
        // Reports status code -1 through onAdError, unlike the onAdFailed used by notifyNotFound
        // and notifyEmpty.
        request.listener?.onAdError(
            StatusMessage(
                -1,
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        )

    }

    /*
     *保存加载请求
     */
    private val entriesByRequest = ConcurrentHashMap<LoadRequest?, CopyOnWriteArrayList<LoadEntry>?>()


    /**
     * Tracks one code's loader in one comparison round, along with the code as label and the
     * request's Item for that code.
     */
    open class LoadEntry {
        companion object{
            /**
             * 加载中
             */
            const val STATE_LOADING = 1

            /**
             * 加载成功
             */
            const val STATE_SUCCESS = 2

            /**
             * 加载失败
             */
            const val STATE_FAILURE = 3
        }
        // Stays 0 until startLoading sets STATE_LOADING. A state of 0 neither blocks finishing nor
        // qualifies in findBestEntry.
        var state = 0
        var loader: AdLoader2? = null
        var label: String? = null
        var item: LoadRequest.Item? = null
    }

    /**
     * One comparison round: results maps each code to its Item, activity is handed to every loader
     * and to show, and listener receives the forwarded and aggregated events.
     */
    open class LoadRequest {
        var results: Map<String, Item>? = null
        var activity: Activity? = null
        var listener: AdListener? = null

        /**
         * type equal to TYPE_DIRECT makes showCompare open CPOnSPage instead of calling the
         * loader's show. weight scales the ecpm in findBestEntry, and the default 1.0 leaves ecpm
         * unchanged.
         */
        open class Item {
            var type = -1
            var weight = 1.0

            override fun toString(): String {
                return StringDecoder.decode(byteArrayOf(), byteArrayOf()) + type + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + weight + ")"
            }

            companion object {
                /**
                 * 直接广告
                 */
                const val TYPE_DIRECT = 1
            }
        }
    }
}

/*
 * Fetches short-drama records from the DPSdk factory, turns them into DramaInfo objects and builds
 * drama detail player widgets. The single-id and id-list lookups retry on error through their own
 * main-looper handler and counter. The paged listing goes through DramaListCallback, which never
 * retries. loadAllDrama walks pages from 1 and collects them until a page comes back empty.
 * fromDPDrama is the only conversion point; it keeps the raw DPDrama in csjDPDrama, which
 * createDramaDetailWidget casts back and wraps in DramaDetailWrapper.
 */
package com.hh.pangle.loader

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPDramaDetailConfig
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDramaDetailParams
import com.bytedance.sdk.dp.IDPWidget
import com.bytedance.sdk.dp.IDPWidgetFactory
import unnamed.DpWidget
import unnamed.DramaEventListener
import unnamed.DramaInfo
import unnamed.i1ilill

class DramaLoader {

    /**
     * Main-looper handler that holds the delayed retry for requestDramaById; clearing it with a
     * null token drops every pending message on it.
     */
    private val requestDramaDramaIdRetryCountHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }
    private val requestDramaDramaIdsRetryCountHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }
    /**
     * Consecutive-failure counts, one per lookup kind. They are shared by all calls on this loader
     * rather than kept per id, and return to 0 on success or when retries run out.
     */
    private var dramaIdRetryCount = 0
    private var dramaIdsRetryCount = 0

    fun requestDramaById(dramaId: Long, callback: (DramaInfo?) -> Unit) {
        // Cancels any retry still pending from an earlier call before sending this request, so
        // only the latest single-id request keeps retrying.
        requestDramaDramaIdRetryCountHandler.removeCallbacksAndMessages(null)
        DPSdk.factory().requestDrama(
            listOf(dramaId),
            object : IDPWidgetFactory.DramaCallback {
                override fun onSuccess(dataList: List<DPDrama>?, extraInfo: Map<String, Any>?) {
                    dramaIdRetryCount = 0
                    requestDramaDramaIdRetryCountHandler.removeCallbacksAndMessages(null)
                    // Only the first returned record is converted; a null or empty list gives the
                    // caller null.
                    if (dataList.isNullOrEmpty()) {
                        callback.invoke(null)
                    } else {
                        val dramaInfo = fromDPDrama(dataList[0])
                        callback.invoke(dramaInfo)
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    // 最多重试 3 次，每次间隔 200ms
                    if (dramaIdRetryCount < 3) {
                        requestDramaDramaIdRetryCountHandler.removeCallbacksAndMessages(null)
                        // The counter is raised after the retried request is sent. Failures seen
                        // with the count at 0, 1 and 2 each schedule another attempt; at 3 the
                        // caller gets null and the count resets.
                        requestDramaDramaIdRetryCountHandler.postDelayed(
                            {
                                requestDramaById(dramaId,callback)
                                dramaIdRetryCount++
                            },
                            200L
                        )
                    } else {
                        requestDramaDramaIdRetryCountHandler.removeCallbacksAndMessages(null)
                        dramaIdRetryCount = 0
                        callback.invoke(null)
                    }
                }
            })
    }


    /**
     * @param page 页码，从 1 开始
     * @param size 每页大小
     */
    fun requestAllDrama2(
        page: Int,
        size: Int,
        callback: (List<DramaInfo>) -> Unit
    ) {
        val dramaCallback = DramaListCallback(callback)
        DPSdk.factory().requestAllDrama(page, size, true, dramaCallback)
    }

    /**
     * Adapter for list requests that never reports failure. Errors and null lists both become an
     * empty list, so the caller cannot tell a failure from a page with no data.
     */
    private class DramaListCallback(
        private val callback: (List<DramaInfo>) -> Unit
    ) : IDPWidgetFactory.DramaCallback {

        override fun onSuccess(dataList: List<DPDrama>?, extraInfo: Map<String, Any>?) {
            if (dataList != null) {
                // Null conversions are dropped, so the result can be shorter than dataList.
                val dramaInfoList = dataList.map {
                    fromDPDrama(it)
                }.filterNotNull()
                callback.invoke(dramaInfoList)
            } else {
                callback.invoke(emptyList())
            }
        }

        override fun onError(code: Int, msg: String?) {
            callback.invoke(emptyList())
        }
    }


    /**
     * Same retry shape as requestDramaById, but with its own handler and counter, so a pending
     * single-id retry and a pending list retry do not cancel each other. When retries run out the
     * caller gets an empty list instead of null.
     */
    fun requestDramaByIds(dramaIds: List<Long>, callback: (List<DramaInfo>) -> Unit) {
        requestDramaDramaIdsRetryCountHandler.removeCallbacksAndMessages(null)
        DPSdk.factory().requestDrama(
            dramaIds,
            object : IDPWidgetFactory.DramaCallback {
                override fun onSuccess(dataList: List<DPDrama>?, extraInfo: Map<String, Any>?) {
                    dramaIdsRetryCount = 0
                    requestDramaDramaIdsRetryCountHandler.removeCallbacksAndMessages(null)
                    if (dataList.isNullOrEmpty()) {
                        callback.invoke(emptyList())
                    } else {
                        val dramaInfoList = dataList.mapNotNull {
                            fromDPDrama(it)
                        }
                        callback.invoke(dramaInfoList)
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    // 最多重试 3 次，每次间隔 200ms
                    if (dramaIdsRetryCount < 3) {
                        requestDramaDramaIdsRetryCountHandler.removeCallbacksAndMessages(null)
                        requestDramaDramaIdsRetryCountHandler.postDelayed(
                            {
                                requestDramaByIds(dramaIds, callback)
                                dramaIdsRetryCount++
                            },
                            200L
                        )
                    } else {
                        dramaIdsRetryCount = 0
                        requestDramaDramaIdsRetryCountHandler.removeCallbacksAndMessages(null)
                        callback.invoke(emptyList())
                    }
                }
            })
    }


    /**
     * requestAllDrama2 turns errors into an empty list. An error on any page therefore ends the
     * walk, and the caller receives the pages gathered up to that point.
     */
    fun loadAllDrama(callback: (List<DramaInfo>) -> Unit) {
        // 开始递归加载所有剧目
        requestAllDrama(1, mutableListOf(), callback)
    }

    /**
     * 递归加载所有剧目页面
     */
    private fun requestAllDrama(
        page: Int,
        allGZdpDramas: MutableList<DramaInfo>,
        callBack: (List<DramaInfo>) -> Unit
    ) {
        // Each page is requested with size Int.MAX_VALUE, and only an empty page stops the loop.
        // For example, pages 1 and 2 with data and an empty page 3 take three requests and yield
        // one combined list. That same mutable list is what reaches the callback.
        requestAllDrama2(page, Int.MAX_VALUE) { dramaList ->
            if (dramaList.isEmpty()) {
                // 如果没有更多数据，返回所有剧目
                callBack(allGZdpDramas)
            } else {
                // 添加当前页的剧目
                allGZdpDramas.addAll(dramaList)
                // 递归加载下一页
                requestAllDrama(page + 1, allGZdpDramas, callBack)
            }
        }
    }

    companion object {
        /**
         * A null input gives null. Otherwise fields are copied one to one, index becomes current
         * and desc becomes description, and the raw DPDrama is kept for the widget builder.
         */
        fun fromDPDrama(dpDrama: DPDrama?): DramaInfo? {
            dpDrama ?: return null
            return DramaInfo().apply {
                this.id = dpDrama.id
                this.title = dpDrama.title
                this.coverImage = dpDrama.coverImage
                this.status = dpDrama.status
                this.total = dpDrama.total
                this.current = dpDrama.index
                this.type = dpDrama.type
                this.description = dpDrama.desc
                this.scriptName = dpDrama.scriptName
                this.scriptAuthor = dpDrama.scriptAuthor
                this.csjDPDrama = dpDrama
            }
        }
    }

    fun createDramaDetailWidget(
        dramaInfo: DramaInfo,
        bottomOffset:Int,scriptTipsTopMargin: Int, closeListener: View.OnClickListener?, dramaEventListener: DramaEventListener
    ): DpWidget {
        // dramaInfo should come from fromDPDrama so that csjDPDrama holds a DPDrama; any other
        // value makes this cast throw.
        val dramaInfoData = dramaInfo.csjDPDrama as DPDrama
        val widget = DPSdk.factory().createDramaDetail(
            DPWidgetDramaDetailParams.obtain().id(dramaInfoData.id).index(dramaInfo.current).detailConfig(
                DPDramaDetailConfig.obtain(i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())).apply {
                    bottomOffset(bottomOffset)
                    infiniteScrollEnabled(false)
                    scriptTipsTopMargin(scriptTipsTopMargin)
                    // With no close listener the top-left tip is hidden; otherwise it stays and
                    // the listener is passed along.
                    hideLeftTopTips(closeListener == null, closeListener)
                    hideMore(true)
                    // Detail events are handed to a DramaDetailListener built around the caller's
                    // dramaEventListener.
                    listener(DramaDetailListener(dramaEventListener))
                }))
        return DramaDetailWrapper(widget)
    }

    /**
     * Exposes the SDK widget through the app's DpWidget interface, forwarding each method to the
     * matching IDPWidget call.
     */
    private class DramaDetailWrapper(private val widget: IDPWidget) : DpWidget {
        override fun setCurrentDramaIndex(index: Int) {
            widget.setCurrentDramaIndex(index)
        }

        override fun backRefresh() {
            widget.backRefresh()
        }

        override fun canBackPress(): Boolean {
            return widget.canBackPress()
        }

        override fun destroy() {
            widget.destroy()
        }

        override fun getCurrentDramaIndex(): Int {
            return widget.currentDramaIndex
        }

        override fun getFragment(): Fragment {
            return widget.getFragment()
        }

        /**
         * Only the long position is forwarded; index is not used here.
         */
        override fun seekTo(index: Int, long: Long) {
            widget.seekTo(long)
        }

        override fun refresh() {
            widget.refresh()
        }

        override fun scrollToTop() {
            widget.scrollToTop()
        }

    }
}

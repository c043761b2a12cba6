/*
 * Loads short-drama (tube) pages and drama metadata through KsAdSDK, and converts SDK callbacks
 * and data into the app's GZKsContentPage, TubeInfo and KsDrama types. createTubeView builds and
 * caches a scene and tube parameters, which createPrebuiltPage later reuses. Separately,
 * obtainTubePage lazily builds and caches a tube page that openContentPage and the drama queries
 * share. Content pages opened by either path forward SDK page and video events to one shared set
 * of listener fields, so the most recent open call's listeners receive events from every page.
 * Query results arrive asynchronously through callbacks, and request errors are reported as empty
 * lists.
 */
package com.hh.pangle.loader

import android.content.Context
import com.syvetor.basis.componentprovider.thridggsdk.drama.ks.GZKsContentPage
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsContentPage
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsTubePage
import com.kwad.sdk.api.tube.KSTubeChannelData
import com.kwad.sdk.api.tube.KSTubeParam
import com.kwad.sdk.api.tube.request.KSTubeLoadListener
import com.kwad.sdk.api.tube.request.KSTubeResult
import unnamed.DeviceInfoCollector
import unnamed.KsDrama
import unnamed.StringDecoder
import unnamed.TubeInfo

class DramaKSLoader {
    /**
     * Built once, from the posId of the first createTubeView call; later posIds are ignored.
     * createPrebuiltPage passes it as it is, so the SDK receives null there until createTubeView
     * has run.
     */
    private var scene: KsScene? = null
    /**
     * Filled only by obtainTubePage, with free and unlock counts of 0. createTubeView never sets
     * it because it uses a local variable of the same name.
     */
    private var tubePage: KsTubePage? = null
    /**
     * Shared by every content page this loader opens. The SDK listeners read these fields when an
     * event fires, so replacing or clearing them also affects pages that are already open.
     */
    private var pageListener: GZKsContentPage.PageListener? = null
    private var videoListener: GZKsContentPage.VideoListener? = null
    private var interactListener: GZKsContentPage.InteractListener? = null
    /**
     * Created once in createTubeView, so freeCount and unlockCount from later calls have no
     * effect. Example: if the first call passes 3 and 2, a later call passing 5 and 5 still gets a
     * page configured with 3 and 2.
     */
    private var tubeParam: KSTubeParam? = null


    /**
     * Returns a tube page built from the cached scene and tubeParam, and routes the page's
     * interaction events to tubeListener through InteractListenerAdapter.
     */
    fun createTubeView(
        ctx: Context?,
        posId: Long,
        freeCount: Int,
        unlockCount: Int,
        tubeListener: GZKsContentPage.TubeInteractListener
    ): GZKsContentPage.Page {

        if (tubeParam == null) {
            tubeParam = KSTubeParam.obtain()
                .setFreeEpisodeCount(freeCount)
                .setUnlockEpisodeCount(unlockCount)
                .setShowTitleBar(false)
                .setUserId(DeviceInfoCollector.getUserId(ctx))
                .setUserName("")
                .setDisableUnLockTipDialog(true)
                .setDisableAutoOpenPlayPage(true)

        }

        if (scene == null) {
            scene = KsScene.Builder(posId).build()
        }
        // Loads a new tube page on every call, unlike obtainTubePage, and does not store it in the
        // field.
        val tubePage =
            KsAdSDK.getLoadManager().loadTubePage(scene, tubeParam)
        // The adapter is attached only when the SDK returned a page; otherwise the wrapper
        // receives null.
        tubePage?.setPageInteractListener(InteractListenerAdapter(tubeListener, this))
        return TubePageWrapper(tubePage)
    }

    /**
     * 打开内容页面
     */
    fun openContentPage(
        ctx: Context,
        posId: Long,
        video: TubeInfo?,
        pageListener: GZKsContentPage.PageListener?,
        videoListener: GZKsContentPage.VideoListener?,
        interactListener: GZKsContentPage.InteractListener?
    ): GZKsContentPage.Page {
        // Reuses the cached tube page, so posId only matters on the call that first builds it.
        val tubePage = obtainTubePage(ctx, posId)
        // Replaces the listeners of any earlier page, so events from that page are now reported to
        // these listeners too.
        this.pageListener = pageListener
        this.videoListener = videoListener
        this.interactListener = interactListener

        // tubeDetailParam holds the channel data kept by toChannelItem. A null video passes null
        // to the SDK.
        val contentPage = tubePage?.loadTubeContentPage(video?.tubeDetailParam)
        // When the SDK returns no content page, no listeners are attached and the wrapper receives
        // null.
        if (contentPage != null) {
            contentPage.setPageListener(object : KsContentPage.PageListener {
                override fun onPageEnter(p0: KsContentPage.ContentItem?) {
                    // toVideoItem returns null for items without tube data, so the app listener
                    // may receive null.
                    this@DramaKSLoader.pageListener?.onPageEnter(Converter.toVideoItem(p0))
                }

                override fun onPageLeave(p0: KsContentPage.ContentItem?) {
                    this@DramaKSLoader.pageListener?.onPageLeave(Converter.toVideoItem(p0))
                }

                override fun onPagePause(p0: KsContentPage.ContentItem?) {
                    this@DramaKSLoader.pageListener?.onPagePause(Converter.toVideoItem(p0))
                }

                override fun onPageResume(p0: KsContentPage.ContentItem?) {
                    this@DramaKSLoader.pageListener?.onPageResume(Converter.toVideoItem(p0))
                }

            })
            contentPage.setVideoListener(object : KsContentPage.VideoListener {
                override fun onVideoPlayCompleted(p0: KsContentPage.ContentItem?) {
                    this@DramaKSLoader.videoListener?.onVideoPlayCompleted(Converter.toVideoItem(p0))
                }

                override fun onVideoPlayError(p0: KsContentPage.ContentItem?, p1: Int, p2: Int) {
                    // The two integer codes from the SDK are passed through unchanged.
                    this@DramaKSLoader.videoListener?.onVideoPlayError(Converter.toVideoItem(p0), p1, p2)
                }

                override fun onVideoPlayPaused(p0: KsContentPage.ContentItem?) {
                    this@DramaKSLoader.videoListener?.onVideoPlayPaused(Converter.toVideoItem(p0))
                }

                override fun onVideoPlayResume(p0: KsContentPage.ContentItem?) {
                    this@DramaKSLoader.videoListener?.onVideoPlayResume(Converter.toVideoItem(p0))
                }

                override fun onVideoPlayStart(p0: KsContentPage.ContentItem?) {
                    this@DramaKSLoader.videoListener?.onVideoPlayStart(Converter.toVideoItem(p0))
                }

            })
        }

        return ContentPageWrapper(contentPage)
    }

    private fun obtainTubePage(
        ctx: Context?,
        posId: Long
    ): KsTubePage? {
        // If loading returns null, the field stays null and the next call tries again.
        if (tubePage == null) {
            val ksScene = KsScene.Builder(posId).build()
            tubePage = KsAdSDK.getLoadManager().loadTubePage(
                ksScene, KSTubeParam.obtain()
                    .setFreeEpisodeCount(0)
                    .setUnlockEpisodeCount(0)
                    .setShowTitleBar(false)
                    .setUserId(DeviceInfoCollector.getUserId(ctx))
                    .setUserName("")
                    .setDisableUnLockTipDialog(true)
                    .setDisableAutoOpenPlayPage(true)
            )
        }
        return tubePage
    }

    fun requestDramasByIds(
        ctx: Context,
        posId: Long,
        ids: List<Long>,
        callBack: Function1<List<TubeInfo>, Unit>?
    ) {
        val tubePage = obtainTubePage(ctx, posId)
        // When no tube page is available, no request is made and callBack is never invoked.
        tubePage?.requestTube(ids, TubeLoadListener(callBack))
    }


    /**
     * Turns a by-id tube result into a TubeInfo list. An error also produces an empty list, so
     * callers cannot tell a failure from having no matches.
     */
    private class TubeLoadListener(private val callBack: Function1<List<TubeInfo>, Unit>?) :
        KSTubeLoadListener {
        override fun onError(code: Int, msg: String) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + code +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + msg
            callBack?.invoke(ArrayList())
        }

        override fun onSuccess(tubeResult: KSTubeResult) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + tubeResult

            val drama = tubeResult.tubeList
            if (drama != null) {
                callBack?.invoke(
                    drama
                        .mapNotNull {
                            // mapNotNull drops any entries that toChannelItem turns into null.
                            Converter.toChannelItem(it)
                        }

                )
            } else {
                callBack?.invoke(ArrayList())
            }
        }

    }

    /**
     * Stops forwarding events from all open content pages, because their SDK listeners read these
     * fields at callback time. The SDK listeners themselves stay attached.
     */
    fun clearListeners() {
        this.pageListener = null
        this.videoListener = null
        this.interactListener = null
    }

    /**
     * Requests pages of 30, starting at page 1, adds each page to allDramas, and stops at the
     * first empty page. Example: 65 dramas arrive as pages of 30, 30 and 5, then an empty page 4,
     * so callBack receives all 65. An error on any page also yields an empty list, which ends the
     * loop with whatever was gathered so far.
     */
    private fun collectAllDramas(
        ctx: Context,
        posId: Long,
        page: Int,
        allDramas: MutableList<TubeInfo>,
        callBack: Function1<List<TubeInfo>, Unit>?
    ) {
        requestDramaPage(
            ctx,
            posId, page,
            30
        ) { dramas ->
            if (dramas.isEmpty()) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + allDramas
                callBack?.invoke(allDramas)
            } else {
                allDramas.addAll(dramas)
                // The next page is requested only from inside the previous page's callback, so
                // pages are fetched one after another and never in parallel.
                collectAllDramas(ctx, posId, page + 1, allDramas, callBack)
            }
        }
    }

    /**
     * Starts the paging at page 1 with a new list, which accumulates the results and is finally
     * handed to callBack.
     */
    fun fetchAllDramas(ctx: Context, posId: Long, callBack: Function1<List<TubeInfo>, Unit>?) {
        collectAllDramas(ctx, posId, 1, ArrayList(), callBack)
    }

    fun requestDramaPage(
        ctx: Context,
        posId: Long,
        page: Int,
        pageSize: Int,
        callBack: Function1<List<TubeInfo>, Unit>?
    ) {
        val tubePage = obtainTubePage(ctx, posId)
        // As with the by-id request, no request is made and callBack is never invoked when no tube
        // page is available.
        tubePage?.requestTube(page, pageSize, TubeRequestListener(callBack))
    }

    /**
     * Does the same conversion as TubeLoadListener, for paged requests; errors again produce an
     * empty list.
     */
    private class TubeRequestListener(private val callBack: Function1<List<TubeInfo>, Unit>?) :
        KSTubeLoadListener {
        override fun onError(code: Int, msg: String) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + code +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + msg
            callBack?.invoke(ArrayList())
        }

        override fun onSuccess(tubeResult: KSTubeResult) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + tubeResult

            val drama = tubeResult.tubeList
            if (drama != null) {
                callBack?.invoke(
                    drama
                        .mapNotNull {
                            Converter.toChannelItem(it)
                        }

                )
            } else {
                callBack?.invoke(ArrayList())
            }
        }

    }

    /**
     * Looks up a single drama by id. callBack receives the first result, or null when the request
     * failed or found nothing.
     */
    fun fetchDrama(
        ctx: Context,
        posId: Long,
        id: Long,
        callBack: Function1<TubeInfo?, Unit>?
    ) {
        requestDramasByIds(
            ctx,
            posId,
            ArrayList<Long>().apply { add(id) },
        ) { dramas ->
            if (dramas.isNotEmpty()) {
                callBack?.invoke(dramas[0])
            } else {
                callBack?.invoke(null)
            }
        }
    }

    /**
     * Acts on whichever player the SDK currently holds, not on a particular page from this loader.
     */
    fun resumePlayer() {
        KsAdSDK.resumeCurrentPlayer()
    }

    /**
     * Like resumePlayer, this targets the SDK's current player, not a particular page.
     */
    fun pausePlayer() {
        KsAdSDK.pauseCurrentPlayer()
    }

    /**
     * 用已保存的场景和参数创建内容页面
     */
    fun createPrebuiltPage(
        video: TubeInfo?,
        pageListener: GZKsContentPage.PageListener?,
        videoListener: GZKsContentPage.VideoListener?,
        interactListener: GZKsContentPage.InteractListener?
    ): GZKsContentPage.Page {
        // Overwrites the shared listeners in the same way openContentPage does.
        this.pageListener = pageListener
        this.videoListener = videoListener
        this.interactListener = interactListener

        // Loads a new tube page from the scene and tubeParam saved by createTubeView; both are
        // null until createTubeView has run.
        val tubePage = KsAdSDK.getLoadManager().loadTubePage(scene, tubeParam)

        val contentPage = tubePage?.loadTubeContentPage(video?.tubeDetailParam)
        if (contentPage != null) {
            contentPage.setPageListener(object : KsContentPage.PageListener {
                override fun onPageEnter(p0: KsContentPage.ContentItem?) {
                    this@DramaKSLoader.pageListener?.onPageEnter(Converter.toVideoItem(p0))
                }

                override fun onPageLeave(p0: KsContentPage.ContentItem?) {
                    this@DramaKSLoader.pageListener?.onPageLeave(Converter.toVideoItem(p0))
                }

                override fun onPagePause(p0: KsContentPage.ContentItem?) {
                    this@DramaKSLoader.pageListener?.onPagePause(Converter.toVideoItem(p0))
                }

                override fun onPageResume(p0: KsContentPage.ContentItem?) {
                    this@DramaKSLoader.pageListener?.onPageResume(Converter.toVideoItem(p0))
                }

            })
            contentPage.setVideoListener(object : KsContentPage.VideoListener {
                override fun onVideoPlayCompleted(p0: KsContentPage.ContentItem?) {
                    this@DramaKSLoader.videoListener?.onVideoPlayCompleted(Converter.toVideoItem(p0))
                }

                override fun onVideoPlayError(p0: KsContentPage.ContentItem?, p1: Int, p2: Int) {
                    this@DramaKSLoader.videoListener?.onVideoPlayError(Converter.toVideoItem(p0), p1, p2)
                }

                override fun onVideoPlayPaused(p0: KsContentPage.ContentItem?) {
                    this@DramaKSLoader.videoListener?.onVideoPlayPaused(Converter.toVideoItem(p0))
                }

                override fun onVideoPlayResume(p0: KsContentPage.ContentItem?) {
                    this@DramaKSLoader.videoListener?.onVideoPlayResume(Converter.toVideoItem(p0))
                }

                override fun onVideoPlayStart(p0: KsContentPage.ContentItem?) {
                    this@DramaKSLoader.videoListener?.onVideoPlayStart(Converter.toVideoItem(p0))
                }

            })
        }

        // Uses a different wrapper class from openContentPage, although the SDK listeners attached
        // are the same.
        return PrebuiltContentPageWrapper(contentPage)
    }

    /**
     * The companion object is named, so the Converter.toVideoItem and Converter.toChannelItem
     * calls above resolve to it.
     */
    companion object Converter {
        fun toVideoItem(item: KsContentPage.ContentItem?): KsDrama? {
            // Returns null when either the item or its tubeData is missing.
            val tubeData = item?.tubeData ?: return null
            val dramaItem = KsDrama()
            dramaItem.id = item.id
            dramaItem.position = item.position
            dramaItem.videoDuration = item.videoDuration
            val data = KsDrama.TubeData()
            data.authorId = tubeData.authorId
            data.authorName = tubeData.authorName
            data.tubeId = tubeData.tubeId
            data.tubeName = tubeData.tubeName
            data.episodeNumber = tubeData.episodeNumber
            data.totalEpisodeCount = tubeData.totalEpisodeCount
            data.playCount = tubeData.playCount
            data.coverUrl = tubeData.coverUrl
            data.finished = tubeData.isFinished
            data.locked = tubeData.isLocked
            data.freeEpisodeCount = tubeData.freeEpisodeCount
            data.unlockEpisodeCount = tubeData.unlockEpisodeCount
            dramaItem.tube = data
            // Keeps the raw SDK item so it can still be reached from the converted drama.
            dramaItem.contentItem = item
            return dramaItem
        }

        /**
         * Returns null only for a null channel; otherwise it copies the listed fields into a new
         * TubeInfo.
         */
        fun toChannelItem(channel: KSTubeChannelData?): TubeInfo? {
            if (channel != null) {
                val item = TubeInfo()
                item.authorId = channel.authorId
                item.authorName = channel.authorName
                item.tubeId = channel.tubeId
                item.tubeName = channel.tubeName
                item.totalEpisodeCount = channel.totalEpisodeCount
                item.playCount = channel.playCount
                item.coverUrl = channel.coverUrl
                item.finished = channel.isFinished
                item.freeEpisodeCount = channel.freeEpisodeCount
                item.unlockEpisodeCount = channel.unlockEpisodeCount
                // Stores the SDK channel object itself, so openContentPage and createPrebuiltPage
                // can pass it back to loadTubeContentPage.
                item.tubeDetailParam = channel
                return item
            }
            return null
        }
    }
}

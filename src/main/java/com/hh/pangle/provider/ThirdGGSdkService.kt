/*
 * Exposes news, draw and drama content features through IThirdGGSdkService and its nested service
 * interfaces, and ARouter looks it up by its route path. Almost every method passes its arguments
 * straight to the PangleContentADHelper singleton and keeps no state of its own beyond the
 * constant provider id. The two news builders first rewrite the caller's channel ids, turn the
 * params into a ContentConfig, send a duration report and then ask the helper for the fragment.
 * The personal-recommendation flag goes to DPUpdate, and loadDrawWidget works through
 * DrawWidgetBuilder.
 */
package com.hh.pangle.provider

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.dp.DPUpdate
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.thridggsdk.IThirdGGSdkService
import com.syvetor.basis.componentprovider.thridggsdk.drama.ks.GZKsContentPage
import com.hh.pangle.center.PangleContentADHelper
import com.yao.guang.content.base.model.ContentConfig
import unnamed.AppHelper
import unnamed.AppStateManager
import unnamed.ContentParams
import unnamed.DebugConfig
import unnamed.DeviceInfo2
import unnamed.DpWidget
import unnamed.DramaEventListener
import unnamed.DramaInfo
import unnamed.DrawPageHost
import unnamed.DrawWidgetBuilder
import unnamed.DurationReporter
import unnamed.EventBuilder
import unnamed.EventReporter
import unnamed.StringDecoder
import unnamed.TubeInfo

/**
 * ARouter resolves this provider by this path, so changing the string breaks lookups that use the
 * old path.
 */
@Route(path = "/thridAd/provider/thridAdSdk")
class ThirdGGSdkService : IThirdGGSdkService, IThirdGGSdkService.NewsService,
    IThirdGGSdkService.DrawService, IThirdGGSdkService.DramaKSService,
    IThirdGGSdkService.DramaService {

    companion object{
        /**
         * Registered under the registry's own serviceName in register(); other providers need
         * different ids for the registry to tell them apart.
         */
        private const val  providerId = 1000006
    }


    override fun register() {
        // The key comes from the registry's serviceName property, not from this class, so only the
        // id tells this provider apart.
        ComponentManager.getRegistry().register(
            ComponentManager.getRegistry().serviceName, providerId
        )
    }


    override fun getServiceVersion(): Int {
        return 3010001
    }


    override fun init(context: Context?) {
    }

    /**
     * 初始化穿山甲内容并上报
     */
    override fun initContent(context: Context?) {
        // Both checks must pass: when the feature flag is off or context is null, nothing is
        // initialised and no event is reported.
        if (AppStateManager.getInstance().isFeatureEnabled) {
            if (context != null) {
                PangleContentADHelper.getInstance().initPangleContent(context)
                // Runs only after initPangleContent returns normally; the event carries the
                // current DebugConfig flags as its parameter.
                EventReporter.report(
                    AppHelper.getApplication(),
                    EventBuilder.create().setParam(DebugConfig.getFlags()).build()
                )
            }
        }
    }

    override fun decode(): String {
        return StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    override fun getSdkName(): String {
        return StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    /**
     * Copies posId, posName, channelIds and sessionId from params. With null params those four
     * stay null, but prdId is still filled from DeviceInfo2.
     */
    private fun buildContentConfig(params: ContentParams?): ContentConfig {
        val config = ContentConfig()
        config.contentPosId = params?.posId
        config.contentPosName = params?.posName
        config.prdId = DeviceInfo2.prdId
        config.channelIds = params?.channelIds
        config.sessionId = params?.sessionId
        return config
    }

    override fun setPersonalRec(b: Boolean) {
        DPUpdate.setPersonalRec(b)
    }

    override fun getPersonRec(): Boolean {
        return DPUpdate.getPersonRec()
    }

    override fun buildNewsOneTabWidget(
        activity: Context?,
        channel: String?,
        params: ContentParams?,
        callback: ((Fragment) -> Unit)?
    ) {

        // Activity, channel and callback must all be non-null or the call does nothing, including
        // the report; params may be null.
        if (activity != null && channel != null && callback != null) {
            // Replaces the caller's channelIds with a one-element list, so channel "news" gives
            // ["news"] and any earlier ids are lost; this must run before buildContentConfig so
            // the config copies the new list.
            if (params != null) {
                val channelIds = mutableListOf<String>()
                channelIds?.add(channel)
                params?.channelIds = channelIds
            }
            val config = buildContentConfig(params)
            // The duration report goes out before the helper is asked for the widget, whatever the
            // helper does afterwards.
            DurationReporter.create(
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            ).config(config).report()
            PangleContentADHelper.getInstance().buildNewsOneTabWidget(
                activity, channel, config, callback
            )
        }
    }

    override fun buildNewsTabsWidget(
        activity: Context?,
        params: ContentParams?,
        callback: ((Fragment) -> Unit)?
    ) {
        // No channel is needed here, so only activity and callback are checked.
        if (activity != null && callback != null) {
            // Sets channelIds to an empty list, so the config gets an empty list rather than the
            // caller's ids; with null params the config's channelIds stay null.
            if (params != null) {
                val channelIds = mutableListOf<String>()
                params?.channelIds = channelIds
            }

            val config = buildContentConfig(params)
            DurationReporter.create(
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            ).config(config).report()
            PangleContentADHelper.getInstance()
                .buildNewsTabsWidget(activity, config, callback)
        }
    }

    /**
     * Resumes the helper's player, while release() pauses it; neither touches any other helper
     * state.
     */
    override fun reset() {
        PangleContentADHelper.getInstance().resumePlayer()
    }


    override fun preload(mContext: Context?, mId: Long) {

    }

    override fun createKsContentPage(
        context: Context?,
        channelId: Long,
        sceneId: Int,
        delayMs: Int,
        callback: GZKsContentPage.TubeInteractListener
    ): GZKsContentPage.Page {
        // Unlike the news builders, this passes a possibly null context to the helper without
        // checking it.
        return PangleContentADHelper.getInstance().createKsContentPage(
            context, channelId, sceneId, delayMs, callback
        )
    }

    override fun requestKsEpisodes(
        context: Context, channelId: Long, callback: ((List<TubeInfo>) -> Unit)?
    ) {
        PangleContentADHelper.getInstance()
            .requestKsEpisodes(context, channelId, callback)
    }

    override fun requestKsDramaPage(
        context: Context, channelId: Long, page: Int, size: Int,
        callback: ((List<TubeInfo>) -> Unit)
    ) {
        PangleContentADHelper.getInstance()
            .requestKsDramaPage(context, channelId, page, size, callback)
    }

    override fun requestKsDramaList(
        context: Context, channelId: Long, episodeIds: MutableList<Long>,
        callback: ((List<TubeInfo>) -> Unit)?
    ) {
        PangleContentADHelper.getInstance()
            .requestKsDramaList(context, channelId, episodeIds, callback)
    }

    override fun createKsDetailPage(
        item: TubeInfo?,
        adParam: GZKsContentPage.PageListener?,
        playerParam: GZKsContentPage.VideoListener?,
        loadCallback: GZKsContentPage.InteractListener?
    ): GZKsContentPage.Page {
        return PangleContentADHelper.getInstance().createKsDetailPage(
            item, adParam, playerParam, loadCallback
        )
    }

    override fun buildDrawWidget(
        context: Context?,
        isSingleListMode: Boolean,
        channelId: Int,
        params: DrawPageHost,
        callback: ((Fragment, DrawPageHost.Handle) -> Unit)?
    ) {
        // Only context and callback are checked; params is non-null by type, and when a check
        // fails no widget is built and the callback is never invoked.
        if (context != null && callback != null) {
            PangleContentADHelper.getInstance().buildDrawWidget(
                context, isSingleListMode, channelId, params, callback
            )
        }
    }

    override fun requestDramaRange(
        context: Context, start: Long, end: Long, callback: ((TubeInfo?) -> Unit)?
    ) {
        PangleContentADHelper.getInstance().requestDramaRange(context, start, end, callback)
    }

    override fun requestDrama(context: Context, id: Long, callback: (DramaInfo?) -> Unit) {
        PangleContentADHelper.getInstance().requestDrama(context, id, callback)
    }

    override fun requestAllDrama(context: Context, callback: (@JvmSuppressWildcards List<DramaInfo>?) -> Unit) {
        PangleContentADHelper.getInstance().requestAllDrama(context, callback)
    }

    override fun requestAllDramaPage(
        context: Context, cur: Int, size: Int, callback: (List<DramaInfo?>?) -> Unit
    ) {
        PangleContentADHelper.getInstance().requestAllDramaPage(context, cur, size, callback)
    }

    override fun requestDramasById(
        context: Context, idList: MutableList<Long>,
        callback: ((List<DramaInfo?>?) -> Unit)
    ) {
        PangleContentADHelper.getInstance().requestDramasById(context, idList, callback)
    }

    override fun createDramaDetail(
        context: Context,
        info: DramaInfo,
        width: Int,
        height: Int,
        closeClickListener: View.OnClickListener?,
        listener: DramaEventListener,
        callback: (DpWidget?) -> Unit
    ) {
        PangleContentADHelper.getInstance().createDramaDetail(
            context, info, width, height, closeClickListener, listener, callback
        )
    }

    /**
     * Clears the listeners held by the helper instead of reloading any content.
     */
    override fun refresh() {
        PangleContentADHelper.getInstance().clearListeners()
    }

    override fun loadDrawWidget(fragment: Fragment, isSingleListMode: Boolean, channelId: Int) {
        // Skips PangleContentADHelper and starts loading at once on the widget built for the given
        // fragment.
        val dWidget = DrawWidgetBuilder.build(
            fragment, isSingleListMode, channelId
        )
        dWidget.load()
    }

    override fun release() {
        PangleContentADHelper.getInstance().pausePlayer()
    }

}

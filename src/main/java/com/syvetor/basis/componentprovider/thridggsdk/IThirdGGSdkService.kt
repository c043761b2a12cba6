/*
 * Declares the content SDK service that the host looks up through ARouter as an IProvider.
 * NewsService, DrawService, DramaKSService and DramaService are nested interfaces that it does not
 * inherit, so an implementation must declare each one it serves. Most of their methods answer
 * through callbacks, but createKsContentPage and createKsDetailPage return a GZKsContentPage.Page
 * whose fragment the caller shows.
 */
package com.syvetor.basis.componentprovider.thridggsdk

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider
import com.syvetor.basis.componentprovider.thridggsdk.drama.ks.GZKsContentPage
import unnamed.ContentParams
import unnamed.DpWidget
import unnamed.DramaEventListener
import unnamed.DramaInfo
import unnamed.DrawPageHost
import unnamed.TubeInfo

/**
 * The content SDK service (dramas, news and draw pages of the content SDKs), which the host reaches
 * through ARouter; its parts are grouped by what they serve.
 */
interface IThirdGGSdkService : IProvider {
    fun register()
    fun getServiceVersion(): Int
    fun initContent(context: Context?)
    fun decode(): String
    fun getSdkName(): String
    fun setPersonalRec(b: Boolean)
    fun getPersonRec(): Boolean
    fun preload(mContext: Context?, mId: Long)
    fun reset()
    fun refresh()
    fun release()

    /** News pages. */
    interface NewsService {
        fun buildNewsOneTabWidget(
            activity: Context?, channel: String?, params: ContentParams?, callback: ((Fragment) -> Unit)?
        )

        fun buildNewsTabsWidget(activity: Context?, params: ContentParams?, callback: ((Fragment) -> Unit)?)
    }

    /** Draw (short-video feed) pages. */
    interface DrawService {
        /**
         * The callback gets both the fragment and a DrawPageHost.Handle; the channel id is an Int
         * here but a Long in DramaKSService.
         */
        fun buildDrawWidget(
            context: Context?, isSingleListMode: Boolean, channelId: Int, params: DrawPageHost,
            callback: ((Fragment, DrawPageHost.Handle) -> Unit)?
        )

        fun loadDrawWidget(fragment: Fragment, isSingleListMode: Boolean, channelId: Int)
    }

    /** The Kuaishou tubes (drama series) and their pages. */
    interface DramaKSService {
        /**
         * Returns the page at once rather than through a callback; taps on tubes go to callback.
         */
        fun createKsContentPage(
            context: Context?, channelId: Long, sceneId: Int, delayMs: Int,
            callback: GZKsContentPage.TubeInteractListener
        ): GZKsContentPage.Page

        fun requestKsEpisodes(context: Context, channelId: Long, callback: ((List<TubeInfo>) -> Unit)?)

        /**
         * The only KS request whose callback is not nullable; it pages by page number and size.
         */
        fun requestKsDramaPage(
            context: Context, channelId: Long, page: Int, size: Int, callback: ((List<TubeInfo>) -> Unit)
        )

        fun requestKsDramaList(
            context: Context, channelId: Long, episodeIds: MutableList<Long>, callback: ((List<TubeInfo>) -> Unit)?
        )

        /**
         * adParam gets page enter, leave, pause and resume, playerParam gets the play events, and
         * loadCallback decides locking and shows the unlock ad; each is optional.
         */
        fun createKsDetailPage(
            item: TubeInfo?, adParam: GZKsContentPage.PageListener?, playerParam: GZKsContentPage.VideoListener?,
            loadCallback: GZKsContentPage.InteractListener?
        ): GZKsContentPage.Page

        fun requestDramaRange(context: Context, start: Long, end: Long, callback: ((TubeInfo?) -> Unit)?)
    }

    /** The dramas of the content SDK: the catalogue, single dramas and a drama's play page. */
    interface DramaService {
        fun requestDrama(context: Context, id: Long, callback: (DramaInfo?) -> Unit)
        fun requestAllDrama(context: Context, callback: (@JvmSuppressWildcards List<DramaInfo>?) -> Unit)
        /**
         * Both the list and its items may be null here, unlike requestAllDrama, whose items are
         * not nullable.
         */
        fun requestAllDramaPage(context: Context, cur: Int, size: Int, callback: (List<DramaInfo?>?) -> Unit)
        fun requestDramasById(context: Context, idList: MutableList<Long>, callback: ((List<DramaInfo?>?) -> Unit))

        fun createDramaDetail(
            context: Context, info: DramaInfo, width: Int, height: Int, closeClickListener: View.OnClickListener?,
            listener: DramaEventListener, callback: (DpWidget?) -> Unit
        )
    }
}

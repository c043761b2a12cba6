package com.syvetor.basis.componentprovider.news

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.baidu.mobads.sdk.api.IBasicCPUData
import com.baidu.mobads.sdk.api.NativeCPUManager
import unnamed.ContentItemWrapper
import unnamed.ContentRequest
import unnamed.CpuContentData

/**
 * The app's news service over the Baidu content SDK: the tabs of a news page (the SDK's channels, each as its
 * name and channel id) and the feed page of a tab.
 */
class NewsProvider {

    /**
     * Hands the tabs on, each as its name, [SEPARATOR] and channel id. The request's content kind and channel are
     * what the maker's content service reads; the Baidu SDK has one list of channels.
     */
    fun loadContent(context: Context?, request: ContentRequest, callback: (List<String>) -> Unit) {
        callback(NativeCPUManager.getChannelList().map { (id, name) -> name + SEPARATOR + id })
    }

    /**
     * Makes the feed page of a tab (as [loadContent] names it) at the content position [posId] and hands it on with
     * the action that reloads it; [needRefresh] asks the SDK for fresh items on the first load. [listStyle] is
     * the style of the maker's feed view, which has one here.
     */
    fun loadChannelContent(
        context: Context?, posId: String?, channel: String, needRefresh: Boolean, listStyle: Int,
        callback: (Fragment, Runnable) -> Unit
    ) {
        val channelId = channel.substringAfterLast(SEPARATOR).toIntOrNull() ?: return
        val feed = NewsFeedFragment.newInstance(posId, channelId, needRefresh)
        callback(feed, Runnable { feed.refresh() })
    }

    /** A tab's feed: the first page of its channel's items, each row opening the item's page. */
    class NewsFeedFragment : Fragment(), NativeCPUManager.CPUAdListener {
        private val items = mutableListOf<ContentItemWrapper>()
        private var rows: LinearLayout? = null
        private var manager: NativeCPUManager? = null

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val scroll = ScrollView(inflater.context)
            rows = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
            scroll.addView(rows)
            return scroll
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            manager = NativeCPUManager(view.context, requireArguments().getString(POS_ID), this)
            if (items.isEmpty()) {
                manager?.loadAd(1, requireArguments().getInt(CHANNEL_ID), requireArguments().getBoolean(NEED_REFRESH))
            } else {
                showItems()
            }
        }

        override fun onDestroyView() {
            super.onDestroyView()
            rows = null
        }

        fun refresh() {
            manager?.loadAd(1, requireArguments().getInt(CHANNEL_ID), true)
        }

        override fun onAdLoaded(list: List<IBasicCPUData>) {
            items.clear()
            list.mapTo(items) { ContentItemWrapper(CpuContentData(it)) }
            showItems()
        }

        override fun onAdError(message: String, code: Int) {
        }

        private fun showItems() {
            val rows = rows ?: return
            rows.removeAllViews()
            for (item in items) {
                val row = TextView(rows.context)
                row.text = item.title + "\n" + item.source
                row.setPadding(24, 16, 24, 16)
                row.setOnClickListener { item.onClick(it) }
                rows.addView(row)
                item.onImpression(row)
            }
        }

        companion object {
            private const val POS_ID = "posId"
            private const val CHANNEL_ID = "channelId"
            private const val NEED_REFRESH = "needRefresh"

            fun newInstance(posId: String?, channelId: Int, needRefresh: Boolean) = NewsFeedFragment().apply {
                arguments = Bundle().apply {
                    putString(POS_ID, posId)
                    putInt(CHANNEL_ID, channelId)
                    putBoolean(NEED_REFRESH, needRefresh)
                }
            }
        }
    }

    companion object {
        /** Between a tab's name and its channel id. */
        const val SEPARATOR = "_"
    }
}

/*
 * Shows drama search results as a RecyclerView list of DramaItem rows. setNewData and clearData
 * replace the adapter's own backing list and refresh the view. Holders are kept in
 * pageItemViewHolder from creation or binding until recycling, so onResume and onScrollStop reach
 * every holder still in use. Each row shows the cover, the title (optionally with the search key
 * highlighted), a description and an episode line. Tapping a row records a tracking event and then
 * opens the play screen with the module name, the 1-based position and the search key.
 */
package com.syvetor.drama.search

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvetor.basis.widget.RoundImageView
import com.syvetor.drama.R
import com.syvetor.drama.base.BaseViewHolder
import com.syvetor.drama.play.DramaPlayActivity
import unnamed.DramaEventTracker
import unnamed.DramaItem
import unnamed.MediaLoader
import unnamed.StringDecoder

class DramaSearchAdapter : RecyclerView.Adapter<DramaSearchAdapter.SearchHolder>(){
    /**
     * The list belongs to the adapter: setNewData copies elements into it, so later changes to the
     * caller's list are not shown.
     */
    private var mList: MutableList<DramaItem> = mutableListOf()
    /**
     * Read only when a row binds, so a new key changes highlighting and the key sent on click only
     * after rows rebind.
     */
    var mSearchKey: String = ""
    var needSpannableString: Boolean = false
    var adapterModuleName: String = ""
    var recyclerView: RecyclerView? = null
    /**
     * Skips the refresh when there is already nothing shown.
     */
    fun clearData() {
        if (mList.isNotEmpty()) {
            mList.clear()
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }
    /**
     * Holders that receive the lifecycle calls below: added on creation and on each bind, removed
     * on recycle.
     */
    private val pageItemViewHolder: MutableList<BaseViewHolder> =
        mutableListOf()

    fun onResume() {
        pageItemViewHolder.forEach {
            it.onResume()
        }
    }

    fun onScrollStop(){
        pageItemViewHolder?.forEach {
            it.onScrollStop()
        }
    }

    var recyclerViewOnScrollStateChangedLastState: Int = -1//最后一次的滑动状态

    /**
     * Refreshes even when both lists are empty, so the view always matches the new data.
     */
    fun setNewData(newList: List<DramaItem>) {
        if (mList.isNotEmpty()) {
            mList.clear()
        }
        if (newList.isNotEmpty()) {
            mList.addAll(newList)
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SearchHolder, position: Int) {
        mList[position].let {
            holder.onBind(it, position)
            // Removing before adding keeps each holder in the list at most once, even though
            // onCreateViewHolder already added it.
            pageItemViewHolder.remove(holder)
            pageItemViewHolder.add(holder)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.gz_drama_search_holder, parent, false)
        return SearchHolder(view).apply {
            pageItemViewHolder.add(this)
            // The reference is copied at creation, so setting the adapter's recyclerView later
            // does not reach holders that already exist.
            this.recyclerView = this@DramaSearchAdapter.recyclerView
        }
    }

    override fun onViewRecycled(holder: SearchHolder) {
        super.onViewRecycled(holder)
        // A recycled holder stops getting onResume and onScrollStop until it is bound again.
        pageItemViewHolder.remove(holder)
    }

    companion object {}

    inner class SearchHolder(itemView: View) : BaseViewHolder(itemView) {
        val coverRiv by lazy {
            itemView.findViewById<RoundImageView>(R.id.cover_riv)
        }
        val titleTv by lazy {
            itemView.findViewById<TextView>(R.id.title_tv)
        }
        val descTv by lazy {
            itemView.findViewById<TextView>(R.id.desc_tv)
        }
        val totalNoTv by lazy {
            itemView.findViewById<TextView>(R.id.total_no_tv)
        }
        val goToWatchTv by lazy {
            itemView.findViewById<TextView>(R.id.go_to_watch_tv)
        }

        override fun onBind(item: DramaItem, position: Int) {
            super.onBind(item, position)
            goToWatchTv.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            moduleName = adapterModuleName
            // Position 0 gives order 1; the same 1-based value goes to the tracker and the play
            // screen.
            moduleOrder = position+1
            MediaLoader.loadImage(itemView.context, coverRiv, item.gzdpDrama.coverImage)
            val title = item.gzdpDrama.title
            if (needSpannableString) {
                // highlight the first occurrence of the search key in the title
                val startIndex = title.indexOf(mSearchKey)
                // The match is case-sensitive: title "Moon River" with key "River" gives
                // startIndex 5, so characters 5 to 10 are coloured.
                if (startIndex != -1) {
                    val spannableString = SpannableString(title)
                    spannableString.setSpan(
                        ForegroundColorSpan(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))),
                        startIndex,
                        startIndex + mSearchKey.length,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    titleTv.text = spannableString
                } else {
                    titleTv.text = title
                }
            } else {
                titleTv.text = title
            }
            val desc = item.gzdpDrama.description
            // When the description contains the decoded text, the title is shown in its place.
            descTv.text =
                if (desc.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) item.gzdpDrama.title else item.gzdpDrama.description
            // Status 0 chooses one decoded label; any other status uses a different decoded label
            // followed by the total again.
            var episodesStatus =  if (item.gzdpDrama.status == 0) StringDecoder.decode(byteArrayOf(), byteArrayOf()) else  StringDecoder.decode(byteArrayOf(), byteArrayOf())+"${item.gzdpDrama.total}"
            totalNoTv.text = "${item.gzdpDrama.total}" + StringDecoder.decode(byteArrayOf(), byteArrayOf())+episodesStatus
            // The listener is set again on every bind, so a reused view opens the item and
            // position of its current row.
            itemView.setOnClickListener {
                DramaEventTracker.trackDramaInit(item, adapterModuleName, position+1)
                it?.context?.apply {
                    DramaPlayActivity.openDramaPlay(item.gzdpDrama.id.toString(), adapterModuleName,  position+1, mSearchKey, this)
                }
            }
        }

    }

}

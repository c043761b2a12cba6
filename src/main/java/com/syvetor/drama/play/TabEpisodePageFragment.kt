/*
 * Shows a drama's episodes in a three-column grid, highlights the current one and reports taps to
 * the host. The host sets episodes, currentIndex and onItemClickListener. The grid and its adapter
 * are built only inside the DataCenter member-flag callback, so episodes and currentIndex are read
 * when that callback runs. The adapter gets its own copy of currentIndex and the flag at
 * construction, so later changes to these fields do not reach it.
 */
package com.syvetor.drama.play

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syvetor.basis.base.fragment.LayoutBaseFragment
import com.syvetor.drama.R
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.GridSpaceItemDecoration

import unnamed.DimenUtils
import unnamed.DramaItem
import unnamed.StringDecoder

class TabEpisodePageFragment : LayoutBaseFragment() {

    /**
     * Set from the DataCenter callback and passed to the adapter, where true sends every
     * non-current episode down the first branch of its when.
     */
    private var memberUserWhetherItWorks = false

    /**
     * Stays null until the member-flag callback runs, since it is created only there.
     */
    private var tabEpisodePageAdapter: TabEpisodePageAdapter? = null

    override fun layoutResID(): Int {
        return R.layout.gz_fragment_tab_episode_page
    }

    var episodes: List<DramaItem.Episode>? = null

    /**
     * Compared with each episode's episodeIndex, not with its adapter position.
     */
    var currentIndex: Int? = null

    /**
     * Gets the episode at the tapped position, or null when episodes is null.
     */
    var onItemClickListener: ((item: DramaItem.Episode?) -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val rvContent = view.findViewById<RecyclerView>(R.id.rv_content)

        // The grid is built only once the member-user flag is known
        DataCenter.getInstance().requestNewUserFlag { isMemberUser ->
            memberUserWhetherItWorks = isMemberUser
            tabEpisodePageAdapter =
                TabEpisodePageAdapter(currentIndex, memberUserWhetherItWorks)
            tabEpisodePageAdapter?.setNewData(episodes)

            // The span count 3 here must match the GridLayoutManager span count below, or the
            // spacing will not line up with the columns.
            rvContent.addItemDecoration(
                GridSpaceItemDecoration(
                    3,
                    DimenUtils.getDimen(R.dimen.gz_dp_8),
                    DimenUtils.getDimen(R.dimen.gz_dp_8),
                    DimenUtils.getDimen(R.dimen.gz_dp_8),
                    DimenUtils.getDimen(R.dimen.gz_dp_8)
                )
            )

            // Looks up the tapped position in the fragment's episodes list, not the adapter's
            // data, so that list must still hold the items the grid shows.
            tabEpisodePageAdapter?.setOnItemClickListener { _, _, position ->
                onItemClickListener?.invoke(episodes?.get(position))
            }

            rvContent.layoutManager = GridLayoutManager(context, 3)
            rvContent.adapter = tabEpisodePageAdapter
        }
    }

    class TabEpisodePageAdapter(
        val currentIndex: Int?,
        val memberUserWhetherItWorks: Boolean
    ) : BaseQuickAdapter<DramaItem.Episode, BaseViewHolder>(R.layout.gz_fragment_tab_episode_page_item) {
        /**
         * A null item returns without touching the views, so a recycled row keeps its previous
         * text and styling.
         */
        override fun convert(holder: BaseViewHolder, item: DramaItem.Episode?) {
            item?.apply {
                // With a null label, tv_title keeps whatever text it already had.
                episodeLabel?.let {
                    holder.setText(R.id.tv_title, it)
                }
                // The current episode takes priority over the member flag and lock state; for
                // example, with currentIndex 4, a locked episode whose episodeIndex is 4 still
                // gets the select background.
                if (episodeIndex == currentIndex) {
                    holder.setBackgroundRes(
                        R.id.fl_item,
                        R.drawable.gz_fragment_tab_episode_page_select_item
                    )
                    holder.setTextColor(R.id.tv_title, Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
                } else {
                    // The member flag is checked before locked, so for a member user a locked
                    // episode is styled by the first branch.
                    when {
                        memberUserWhetherItWorks -> {
                            holder.setTextColor(
                                R.id.tv_title,
                                Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                            )
                            holder.setBackgroundRes(
                            R.id.fl_item,
                                R.drawable.gz_fragment_tab_episode_page_unlock_item
                        )
                        }
                        // Reached only when the member flag is false.
                        locked -> {
                            holder.setTextColor(
                                R.id.tv_title,
                                Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                            )
                            holder.setBackgroundRes(
                                R.id.fl_item,
                                R.drawable.gz_fragment_tab_episode_page_unlock_item
                            )
                        }
                        else -> {
                            holder.setTextColor(
                                R.id.tv_title,
                                Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                            )
                            holder.setBackgroundRes(
                                R.id.fl_item,
                                R.drawable.gz_fragment_tab_episode_page_unlock_item
                            )
                        }
                    }
                }
            }
        }
    }
}

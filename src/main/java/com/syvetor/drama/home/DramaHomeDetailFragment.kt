/*
 * Shows a two-column grid of dramas for one heat category, selected by a type name passed in the
 * fragment arguments. On view creation it reads that name, builds the grid, then uses a preset
 * dramaList or asks the presenter for all heat lists. allDramaListByHeatTypeCallback keeps only
 * the matching category's items in mDramaList and refreshes the adapter. The adapter tracks its
 * live view holders in pageItemViewHolder so resume and scroll-stop events can be passed to each
 * of them. Scrolling fades the list background in, and a tap on a card logs an event and opens the
 * player.
 */
package com.syvetor.drama.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvetor.drama.R
import com.syvetor.drama.base.BaseViewHolder
import com.syvetor.drama.play.DramaPlayActivity
import com.syvetor.drama.util.DramaUtil
import com.syvetor.drama.util.GridSpaceItemDecoration
import unnamed.DimenUtils
import unnamed.DramaEventTracker
import unnamed.DramaItem
import unnamed.HeatDrama
import unnamed.MediaLoader
import unnamed.NumberUtils
import unnamed.StringDecoder

class DramaHomeDetailFragment : BaseDramaHomeDetailFragment() {

    companion object {

        @JvmField
        val TYPE_NAME = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val MY_TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        /**
         * The argument key written here is decoded separately from TYPE_NAME, which onViewCreated
         * uses to read the value back.
         */
        fun newInstance(typeName: String): DramaHomeDetailFragment {
            val fragment = DramaHomeDetailFragment()
            val bundle = Bundle().apply {
                putString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), typeName)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    private var mAdapter: RecyclerView.Adapter<BaseViewHolder>? = null
    @JvmField
    var mTypeName: String = ""
    var dramaList: List<HeatDrama>? = null
    private var recyclerViewScrollY = 0
    var recyclerViewOnScrollStateChangedLastState = -1
    /**
     * Holders that are created or bound and not yet recycled, kept without duplicates by the
     * remove-then-add in onBindViewHolder.
     */
    private val pageItemViewHolder = mutableListOf<BaseViewHolder>()
    /**
     * Looked up on every access, so it is null whenever the fragment has no view.
     */
    private val mRecyclerView get() = view?.findViewById<RecyclerView>(R.id.recycler_view)
    private val gradientHeight = DimenUtils.getDimenPx(R.dimen.gz_dp_584)
    override fun layoutResID(): Int = R.layout.gz_drama_home_detail_fragment

    override fun newBasePresenter(): DramaHomeDetailPresenter {
        // Links the presenter back to this fragment as its view before returning it.
        presenter = DramaHomeDetailPresenter().also {
            it.view = this
        }
        return presenter as DramaHomeDetailPresenter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            mTypeName = it.getString(TYPE_NAME) ?: ""
        }
        initRecyclerView()
        requestData()

    }

    override fun onResume() {
        super.onResume()
        for (holder in pageItemViewHolder) {
            holder.onResume()
        }
    }

    /**
     * Only lists whose typeName equals mTypeName are used, and an empty or null items list leaves
     * the current data unchanged. If several lists match, the last non-empty one wins because each
     * match clears mDramaList first.
     */
    override fun allDramaListByHeatTypeCallback(dramaList: List<HeatDrama>) {
        dramaList.forEach { list ->
            if (list.typeName == mTypeName) {
                list.items?.let { data ->
                    if (data.isNotEmpty()) {
                        mDramaList.clear()
                        mDramaList.addAll(data)
                        checkCaseNumberItemAdd()
                        mAdapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    private fun initRecyclerView() {
        mRecyclerView?.also { recyclerView ->
            recyclerView.layoutManager = getGridLayoutManager(2)
            recyclerView.addItemDecoration(
                GridSpaceItemDecoration(
                    2,
                    DimenUtils.getDimenPx(R.dimen.gz_dp_10),
                    DimenUtils.getDimenPx(R.dimen.gz_dp_4),
                    DimenUtils.getDimenPx(R.dimen.gz_dp_12),
                    DimenUtils.getDimenPx(R.dimen.gz_dp_12)
                )
            )
            mAdapter = object : RecyclerView.Adapter<BaseViewHolder>() {
                override fun getItemCount(): Int = mDramaList.size

                override fun getItemViewType(position: Int): Int = getRecyclerViewItemViewType(position)

                override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                    // Drama cards also need the category name for tracking; other holder types get
                    // only the item and position.
                    if (holder is DramaHolder) {
                        holder.onBind(mDramaList[position], mTypeName, position)
                    } else {
                        holder.onBind(mDramaList[position], position)
                    }
                    // Removing before adding keeps one entry per holder and moves a rebound holder
                    // to the end.
                    pageItemViewHolder.remove(holder)
                    pageItemViewHolder.add(holder)
                }

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
                    // The view type from the base class chooses between the case-number holder and
                    // the standard drama card.
                    return (if (isHolderTypeCaseNumber(viewType)) getDramaCaseNumberHolder(parent) else {
                        DramaHolder(
                            LayoutInflater.from(parent.context)
                                .inflate(R.layout.gz_drama_holder_home_detail, parent, false)
                        )
                    }).also { holder ->
                        pageItemViewHolder.add(holder)
                        holder.recyclerView = recyclerView
                    }
                }

                override fun onViewRecycled(holder: BaseViewHolder) {
                    super.onViewRecycled(holder)
                    // Recycled holders stop receiving onResume and onScrollStop.
                    pageItemViewHolder.remove(holder)
                }

            }
            // The background starts fully transparent (alpha 0) before the adapter is attached and
            // becomes more opaque as the list scrolls.
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Fires only on the change into idle. The initial -1 means the first idle
                    // state also counts, and repeated idle reports do not fire again.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerViewOnScrollStateChangedLastState != RecyclerView.SCROLL_STATE_IDLE) {
                        for (holder in pageItemViewHolder) {
                            holder.onScrollStop()
                        }
                    }
                    recyclerViewOnScrollStateChangedLastState = newState
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // The offset is the running sum of dy, so it follows scrolling back up. For
                    // example, with gradientHeight 1000 and an offset of 250, the integer math
                    // gives 250 * 255 / 1000 = 63.
                    recyclerViewScrollY += dy
                    // Fade the list background in over the first gradientHeight pixels of scrolling
                    val alpha = (if (recyclerViewScrollY <= gradientHeight) recyclerViewScrollY * 255 / gradientHeight else 255)
                    (recyclerView.background)?.setAlpha(alpha)
                }
            })
            (mRecyclerView?.background)?.setAlpha(0)
            recyclerView.adapter = mAdapter
        }
    }

    private fun requestData() {
        // A list assigned before the view is created is used directly. Otherwise the presenter is
        // asked to load every heat list.
        dramaList?.let {
            allDramaListByHeatTypeCallback(it)
        } ?: let {
            presenter.requestAllDramaListByHeatType()
        }
    }

    inner class DramaHolder(itemView: View) : BaseViewHolder(itemView) {
        val coverRiv: ImageView? by lazy { itemView.findViewById(R.id.cover_riv) }
        val noV: View? by lazy { itemView.findViewById(R.id.no_v) }
        val tipTv: TextView? by lazy { itemView.findViewById(R.id.tip_tv) }
        val hotTv: TextView? by lazy { itemView.findViewById(R.id.hot_tv) }
        val titleTv: TextView? by lazy { itemView.findViewById(R.id.title_tv) }
        val descTv: TextView? by lazy { itemView.findViewById(R.id.desc_tv) }

        @SuppressLint("")
        fun onBind(item: DramaItem, typeName: String, position: Int) {
            super.onBind(item, position)
            // moduleName and moduleOrder are 1-based, so position 0 is reported as order 1.
            moduleName = typeName + StringDecoder.decode(byteArrayOf(), byteArrayOf())
            moduleOrder = position + 1
            if (position < 3) noV?.background
            // DramaUtil picks the rank badge from the 0-based position.
            noV?.let { DramaUtil.showRankBg(it, position) }
            tipTv?.let { DramaUtil.showTypeTip(it, item.gzType, item.gzdpDrama.type) }

            MediaLoader.loadImage(itemView.context, coverRiv, item.gzdpDrama.coverImage)
            // The heat count is shortened for display by NumberUtils.
            hotTv?.text = NumberUtils.formatLargeNumber(item.heatNum)
            titleTv?.text = item.gzdpDrama.title
            // When the description contains the decoded marker, the title is shown in its place.
            descTv?.text = if (item.gzdpDrama.description.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) item.gzdpDrama.title else item.gzdpDrama.description
            itemView.setOnClickListener {
                // Tracking and the player both get the same module name and 1-based order that
                // onBind sets.
                DramaEventTracker.trackDramaInit(item, mTypeName + StringDecoder.decode(byteArrayOf(), byteArrayOf()), position + 1)
                it?.let {
                    DramaPlayActivity.openDramaPlay(item.gzdpDrama.id.toString(), mTypeName + StringDecoder.decode(byteArrayOf(), byteArrayOf()), position + 1, "", itemView.context)
                }
            }
        }
    }
}

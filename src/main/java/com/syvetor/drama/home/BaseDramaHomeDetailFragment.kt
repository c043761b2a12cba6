/*
 * Supplies shared list logic for home detail fragments that show drama items in a grid, with an
 * optional trailing case-number row when the feature config is enabled. checkCaseNumberItemAdd
 * appends an empty DramaItem as a placeholder. getGridLayoutManager widens the last position to a
 * full row, and getRecyclerViewItemViewType maps that position to holderTypeCaseNumber so the
 * adapter can build it with getDramaCaseNumberHolder. All three read the same config flag and
 * treat the last index of mDramaList as the case-number slot, so the placeholder must come after
 * the real items.
 */
package com.syvetor.drama.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.drama.R
import com.syvetor.drama.base.BasePresenterFragment
import com.syvetor.drama.base.BaseViewHolder
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import unnamed.DramaHomeDetailView
import unnamed.DramaItem
import unnamed.LaunchConfig2
import unnamed.StringDecoder

abstract class BaseDramaHomeDetailFragment : BasePresenterFragment<DramaHomeDetailPresenter>(), DramaHomeDetailView {
    /**
     * When the feature is enabled, the last element is the placeholder from checkCaseNumberItemAdd
     * rather than a real item.
     */
    val mDramaList = mutableListOf<DramaItem>() //（作品）数据集合
    val holderTypeDefault = 1 //展示作品的holder
    val holderTypeCaseNumber = 2 //展示案例编号的holder

    /**
     * 判断是否需要案例编号,
     * 如果需要,将空数据对象添加进数据集合
     */
    fun checkCaseNumberItemAdd() {
        if (ComponentManager.getInstance().getFeatureConfig().isEnabled()) {
            // Call this only after the real items are added, because the span lookup and the view
            // type both treat the last index as the case-number row.
            mDramaList.add(DramaItem())
        }
    }

    /**
     * 获取展示案例编号的holder；
     */
    fun getDramaCaseNumberHolder(parent: ViewGroup): BaseViewHolder {
        val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.gz_drama_holder_home_detail_case_number, parent, false)
        return DramaCaseNumberHolder(itemView)
    }

    /**
     *  案例编号holder
     */
    inner class DramaCaseNumberHolder(itemView: View) : BaseViewHolder(itemView) {

        /**
         * Looked up lazily on first access; if the view is absent, the nullable result leaves the
         * text and click handling unset.
         */
        val caseNumberTv: TextView? by lazy { itemView.findViewById<TextView>(R.id.case_number_tv) }
        override fun onBind(item: DramaItem, position: Int) {
            super.onBind(item, position)
            // Text and listener are set only when LaunchConfig2 delivers a value, which is placed
            // between two decoded fragments.
            LaunchConfig2.getInstance().subscribe {
                caseNumberTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + it + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                caseNumberTv?.setOnClickListener {
                    LaunchConfig2.getInstance().navigate()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        }
    }

    /**
     *  给RecyclerView的layoutManager设置 spanCount
     */
    fun getGridLayoutManager(spanCount: Int): GridLayoutManager {
        val gridLayoutManager: GridLayoutManager = GridLayoutManager(context, spanCount)
        if (ComponentManager.getInstance().getFeatureConfig().isEnabled()) {
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // With 6 works plus the placeholder (size 7) and spanCount 3, position 6
                    // returns 3 and fills the row, and every other position returns 1.
                    return if (mDramaList.size - 1 == position && mDramaList.size > 0) gridLayoutManager.spanCount else 1
                }
            }
        }
        return gridLayoutManager
    }

    /**
     *  根据position返回不同的holderType
     */
    fun getRecyclerViewItemViewType(position: Int): Int {
        return if (ComponentManager.getInstance().getFeatureConfig().isEnabled()) {
            // In the same 7-element list, position 6 gives type 2 and positions 0 to 5 give type
            // 1; with the flag off, every position gives type 1.
            if (mDramaList.size - 1 == position && mDramaList.size > 0) holderTypeCaseNumber else holderTypeDefault
        } else {
            holderTypeDefault
        }
    }

    /**
     * 判断是否是 holderType： 案例编号holder
     */
    fun isHolderTypeCaseNumber(viewType: Int): Boolean {
        return viewType == holderTypeCaseNumber
    }
}

/*
 * Binds each FragmentState to a tab item, setting its title and picking text color and icon from
 * the visible flag.
 */
package com.syvetor.drama.main

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syvetor.drama.R

import unnamed.FragmentState

class MainTabAdapter : BaseQuickAdapter<FragmentState, BaseViewHolder>(R.layout.gz_drama_main_tab_item) {


    public override fun convert(holder: BaseViewHolder, item: FragmentState) {
        holder.setText(R.id.drama_tab_text, item.title)
        // Fields are read as a color and an image resource: total and tabIndex when visible,
        // loadedCount and position otherwise.
        holder.setTextColor(R.id.drama_tab_text, if (item.visible) item.total else item.loadedCount)
        holder.setImageResource(R.id.drama_tab_icon, if (item.visible) item.tabIndex else item.position)
    }
}

/*
 * Adds one home tab to the shared tabs list on each call. Index 2 picks DramaHomeFragmentB, and
 * any other value picks DramaHomeFragment. Both branches fill the FragmentState the same way:
 * parsed colors go in total and loadedCount, and the selected and unselected home icons go in
 * tabIndex and position.
 */
package com.syvetor.drama.main

import android.graphics.Color
import com.syvetor.drama.R
import com.syvetor.drama.home.DramaHomeFragment
import com.syvetor.drama.home.DramaHomeFragmentB
import unnamed.FragmentState
import unnamed.StringDecoder

/**
 * requestTab 中的回调：按类型添加首页 Tab
 */
class RequestTabCallback(
    private val tabs: MutableList<FragmentState>
) : (Int) -> Unit {

    override fun invoke(index: Int) {
        // Each call appends without checking for an existing home tab, so calling twice adds two
        // entries.
        if (index == 2) {
            val item = FragmentState(DramaHomeFragmentB())
            item.title = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            item.visible = true
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
            item.total = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            item.loadedCount = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            item.tabIndex = R.drawable.drama_main_tab_icon_home_selected
            item.position = R.drawable.drama_main_tab_icon_home_unselected
            tabs.add(item)
        } else {
            val item = FragmentState(DramaHomeFragment())
            item.title = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            item.visible = true
            item.total = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            item.loadedCount = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            item.tabIndex = R.drawable.drama_main_tab_icon_home_selected
            item.position = R.drawable.drama_main_tab_icon_home_unselected
            tabs.add(item)
        }
    }
}

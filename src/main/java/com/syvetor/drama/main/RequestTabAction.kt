/*
 * Builds the main screen's tab pages and hands them to the view, and does nothing if the presenter
 * has no view. The first tab depends on sourceType and operateMode. sourceType 2 gives
 * DramaKSHomeFragment. Otherwise MODE_FIVE gives DramaHomeFragmentB, MODE_FOUR hands the list to a
 * DataCenter version request through RequestTabCallback, and any other mode gives
 * DramaHomeFragment. DramaFuliFragment and DramaMineFragment tabs are then appended and the list
 * goes to showTabPage.
 */
package com.syvetor.drama.main

import com.syvetor.drama.util.OperateModeUtil
import android.graphics.Color
import com.syvetor.drama.R
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.fuli.DramaFuliFragment
import com.syvetor.drama.home.DramaHomeFragment
import com.syvetor.drama.home.DramaHomeFragmentB
import com.syvetor.drama.home.kuaishou.DramaKSHomeFragment
import com.syvetor.drama.mine.DramaMineFragment
import unnamed.FragmentState
import unnamed.StringDecoder

class RequestTabAction(
    private val presenter: DramaMainPresenter, private val sourceType: Int
) : Function1<Int, Unit> {
    override fun invoke(operateMode: Int) {
        // All the work sits inside let, so a null view skips building the tabs.
        presenter.view?.let { view ->
            val tabPageData = mutableListOf<FragmentState>()
            // sourceType 2 takes precedence over operateMode, and the mode is not read in this
            // branch.
            if (sourceType == 2) {
                FragmentState(DramaKSHomeFragment()).apply {
                    title = StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    )
                    visible = true
                    // total and loadedCount get parsed colors, while tabIndex and position get the
                    // selected and unselected icon drawables. Color.parseColor throws
                    // IllegalArgumentException for a string it cannot parse.
                    total = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    loadedCount = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    tabIndex = R.drawable.drama_main_tab_icon_home_selected
                    position = R.drawable.drama_main_tab_icon_home_unselected
                    tabPageData.add(this)
                }
            } else {
                when (operateMode) {
                    // In MODE_FOUR this method adds no home tab itself. It passes the shared list
                    // to RequestTabCallback and continues, so showTabPage gets only what the
                    // callback has added by then, plus the two tabs below.
                    OperateModeUtil.MODE_FOUR ->
                        DataCenter.getInstance().getLotteryAndLevelWithdrawVersion(
                            RequestTabCallback(
                                tabPageData,
                            )
                        )

                    OperateModeUtil.MODE_FIVE ->
                        FragmentState(DramaHomeFragmentB()).apply {
                            title = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            visible = true
                            total =
                                Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                            loadedCount =
                                Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                            tabIndex = R.drawable.drama_main_tab_icon_home_selected
                            position = R.drawable.drama_main_tab_icon_home_unselected
                            tabPageData.add(this)
                        }

                    else ->
                        FragmentState(DramaHomeFragment()).apply {
                            title = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            visible = true
                            total =
                                Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                            loadedCount =
                                Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                            tabIndex = R.drawable.drama_main_tab_icon_home_selected
                            position = R.drawable.drama_main_tab_icon_home_unselected
                            tabPageData.add(this)
                        }
                }

            }
            // These two tabs are appended in every case, after any home tab, and unlike the home
            // tabs they do not set visible.
            FragmentState(DramaFuliFragment()).apply {
                title = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                total = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                loadedCount = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                tabIndex = R.drawable.drama_main_tab_icon_tixian_selected
                position = R.drawable.drama_main_tab_icon_tixian_unselected
                tabPageData.add(this)
            }
            FragmentState(DramaMineFragment()).apply {
                title = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                total = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                loadedCount = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                tabIndex = R.drawable.drama_main_tab_icon_mine_selected
                position = R.drawable.drama_main_tab_icon_mine_unselected
                tabPageData.add(this)
            }
            // The view receives the tabs in list order: home (if present), then fuli, then mine.
            view.showTabPage(tabPageData)
        }
    }
}

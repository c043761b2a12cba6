/*
 * Drives a drama home screen with a pull-to-refresh area, a horizontal row of recently watched
 * dramas, and a tab strip bound to a ViewPager2 with one detail page per heat category. Once the
 * view exists, onViewCreated wires the widgets, shows the loading view and asks the presenter for
 * the heat categories. The presenter answers through allDramaListByHeatTypeCallback, which stores
 * the categories, builds the tabs and pages, and hides the loading view. Each onResume asks for
 * the watch history again, and dramaListHistoryCallback replaces the recent row. Both callbacks
 * end a user-started pull through the shared isRefresh flag.
 */
package com.syvetor.drama.home

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextPaint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.widget.SpaceItemDecoration
import com.syvetor.drama.R
import com.syvetor.drama.base.BasePresenterFragment
import com.syvetor.drama.base.BaseViewHolder
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.play.DramaBalanceView
import com.syvetor.drama.play.DramaPlayActivity
import com.syvetor.drama.search.DramaSearchActivity
import com.syvetor.drama.util.OperateModeUtil
import com.syvetor.drama.util.UserUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import unnamed.AnalyticsTracker2
import unnamed.DimenUtils
import unnamed.DramaEventTracker
import unnamed.DramaHomeView
import unnamed.DramaItem
import unnamed.HeatDrama
import unnamed.MediaLoader
import unnamed.SensorsTracker3
import unnamed.StatusBarUtils2
import unnamed.StringDecoder
import unnamed.UserData
import unnamed.UserInfoView

class DramaHomeFragmentB : BasePresenterFragment<DramaHomePresenter>(), DramaHomeView, UserInfoView {

    private val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    /**
     * Each of these getters runs findViewById on every access, so each yields null before the view
     * is created or after it is destroyed, and every use goes through a null-safe call.
     */
    private val refreshLayout: SmartRefreshLayout? get() = view?.findViewById(R.id.refresh_layout)
    private val searchIconV: View? get() = view?.findViewById(R.id.search_icon_v)
    private val recentWatchTitleTv: TextView? get() = view?.findViewById(R.id.recent_watch_title_tv)
    private val recentWatchRecyclerView: RecyclerView? get() = view?.findViewById(R.id.recent_watch_recycler_view)
    private val dramaViewPager: ViewPager2? get() = view?.findViewById(R.id.drama_view_pager)
    private val tabLayout: TabLayout? get() = view?.findViewById(R.id.drama_tab_layout)
    private val pageLoadingView: View? get() = view?.findViewById(R.id.page_loading)
    private val dramaBalanceView: DramaBalanceView? get() = view?.findViewById(R.id.drama_balance_view)

    /**
     * Set when a pull-to-refresh starts and cleared by checkRefresh, so the refresh header is
     * finished once, by whichever presenter callback arrives first.
     */
    private var isRefresh = false
    private val recentWatchList = mutableListOf<DramaItem>()
    private var recentWatchAdapter: RecyclerView.Adapter<DramaHomeFragment.RecentWatchHolder>? = null
    private val dramaListByHeatList = mutableListOf<HeatDrama>()
    /**
     * Detail pages keyed by tab position, which getCacheFragment reads before it builds a new
     * page.
     */
    private val fragments = hashMapOf<Int, DramaHomeDetailFragmentB>()
    private var tabLayoutMediator: TabLayoutMediator? = null
    /**
     * Pixel sizes for the fallback tab layout: the first tab gets the wider dp73 width and the
     * other tabs get dp56.
     */
    private val dp73 = DimenUtils.getDimen(R.dimen.gz_dp_73)
    private val dp56 = DimenUtils.getDimen(R.dimen.gz_dp_56)
    private val dp49 = DimenUtils.getDimen(R.dimen.gz_dp_49)

    /**
     * Adds the refresh layout's top inside its parent to the title's top inside its own parent,
     * which gives the offset of the recent-watch block; each missing view counts as 0.
     */
    override fun getDramaDataTop(): Int {
        return ((refreshLayout?.top) ?: 0) + (recentWatchTitleTv?.top ?: 0)
    }

    private fun checkRefresh() {
        if (isRefresh) {
            refreshLayout?.finishRefresh()
            isRefresh = false
        }
    }

    /**
     * Returns the page for a tab position, or builds a new one from that category's typeName and
     * hands it the current heat list; pos must be a valid index into dramaListByHeatList.
     */
    private fun getCacheFragment(pos: Int): Fragment {
        var fragment = fragments[pos]
        if (fragment == null) {
            fragment = DramaHomeDetailFragmentB.newInstance(dramaListByHeatList[pos].typeName, pos)
            fragment.dramaList = dramaListByHeatList
        }
        return fragment
    }

    /**
     * Holders currently bound in the recent row, so scroll-stop and resume events can be forwarded
     * to each of them.
     */
    private val pageItemViewHolder = mutableListOf<BaseViewHolder>()
    /**
     * Starts at -1, which is not any RecyclerView scroll state, so the first IDLE state counts as
     * a change.
     */
    private var recyclerViewOnScrollStateChangedLastState = -1
    private fun initRecentWatchRecyclerView() {
        recentWatchRecyclerView?.let { rv ->
            rv.layoutManager = LinearLayoutManager(rv.context, RecyclerView.HORIZONTAL, false)
            recentWatchAdapter = object : RecyclerView.Adapter<DramaHomeFragment.RecentWatchHolder>() {
                override fun getItemCount(): Int = recentWatchList.size

                override fun onBindViewHolder(holder: DramaHomeFragment.RecentWatchHolder, position: Int) {
                    holder.onBind(recentWatchList[position], position)
                    // Removing before adding keeps each holder in the list once and moves a
                    // rebound holder to the end.
                    pageItemViewHolder.remove(holder)
                    pageItemViewHolder.add(holder)
                }

                override fun onCreateViewHolder(
                    parent: ViewGroup,
                    viewType: Int
                ): DramaHomeFragment.RecentWatchHolder {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.gz_drama_holder_recent_watch, parent, false)
                    val holder = DramaHomeFragment.RecentWatchHolder(view)
                    pageItemViewHolder.add(holder)
                    holder.recyclerView = rv
                    return holder
                }

                // A recycled holder leaves the list, so later scroll-stop and resume events skip
                // views that no longer show an item.
                override fun onViewRecycled(holder: DramaHomeFragment.RecentWatchHolder) {
                    super.onViewRecycled(holder)
                    pageItemViewHolder.remove(holder)
                }
            }
            rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Fires onScrollStop only on the change into IDLE. A repeated IDLE report does
                    // nothing, so holders are not notified twice for one stop.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerViewOnScrollStateChangedLastState != RecyclerView.SCROLL_STATE_IDLE) {
                        pageItemViewHolder.forEach {
                            it.onScrollStop()
                        }
                    }
                    recyclerViewOnScrollStateChangedLastState = newState
                }
            })
            rv.adapter = recentWatchAdapter
            rv.setHasFixedSize(true)
            rv.addItemDecoration(
                SpaceItemDecoration(
                    DimenUtils.getDimen(R.dimen.gz_dp_8),
                    DimenUtils.getDimen(R.dimen.gz_dp_12),
                    DimenUtils.getDimen(R.dimen.gz_dp_8)
                )
            )
        }
    }

    /**
     * Builds the tabs and the page adapter from dramaListByHeatList. It runs again on every
     * category reload, so it must tolerate tabs and a mediator left from the previous run.
     */
    internal fun initTabLayout() {
        tabLayout?.let {
            val size = dramaListByHeatList.size
            for (i in 0 until size) {
                val tab = it.newTab()
                tab.view.setOnLongClickListener { true }
                tab.view.setOnClickListener { view -> SensorsDataAutoTrackHelper.trackViewOnClick(view) }
                it.addTab(tab)
            }
        }
        // Keeps one page on each side of the current page alive in ViewPager2.
        dramaViewPager?.offscreenPageLimit = 1
        dramaViewPager?.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment = getCacheFragment(position)

            override fun getItemCount(): Int = dramaListByHeatList.size
        }
        // The width and style work below runs only when both the tab strip and the pager are
        // present.
        if (tabLayout != null && dramaViewPager != null) {
            var tabWidth = 0
            var tabTextViewWidth = 0f
            val tabCount = dramaListByHeatList.size
            if (tabCount <= 5) {
                // 5个tab以内求出适当的左边距
                val tabContainerWidth: Int = tabLayout?.width ?: 0
                // Measures each category name at the tab text size. The space left in the strip,
                // split by the tab count, becomes the left margin for every tab after the first.
                // For example, a 1000px strip with names measuring 60, 80, 70 and 90px gives (1000
                // - 300) / 4 = 175px.
                val tabTextPaint = TextPaint()
                tabTextPaint.textSize = DimenUtils.getDimen(R.dimen.gz_dp_15).toFloat()
                for (drama in dramaListByHeatList) {
                    tabTextViewWidth += tabTextPaint.measureText(drama.typeName)
                }
                // If the strip is not yet laid out, its width reads 0, so the result is 0 or
                // negative and the fixed-width branch is used instead.
                tabWidth = if (tabCount > 0) {
                    ((tabContainerWidth - tabTextViewWidth) / tabCount).toInt()
                } else {
                    0
                }
            }
            // Read-only copies of the measured values for the tab configuration lambda.
            val tabWidthF = tabWidth
            val tab_hw = tabTextViewWidth
            val tabCountMax5 = tabCount
            val tabLayout = tabLayout!!
            val dramaViewPager = dramaViewPager!!
            // a refresh sets the tabs up again: the last load's mediator and tab listeners go first
            tabLayoutMediator?.detach()
            tabLayout.clearOnTabSelectedListeners()
            tabLayoutMediator = TabLayoutMediator(
                tabLayout,
                dramaViewPager,
                TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                    tab.text = dramaListByHeatList[position].typeName
                    tab.setCustomView(R.layout.gz_drama_home_tab)
                    val view = tab.customView
                    if (view != null) {
                        val contentRelativeLayout: RelativeLayout = view.findViewById(R.id.tab_content)
                        val tabBgView: View = view.findViewById(R.id.line)
                        tabBgView.visibility = View.GONE
                        if (tabCountMax5 <= 5 && tabWidthF > 0 && tab_hw > 0) {
                            // dx treatment for tab margin left
                            if (position == 0) {
                                // tab宽度自适应布局
                                val lp =
                                    contentRelativeLayout.layoutParams as FrameLayout.LayoutParams
                                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
                            } else {
                                val lp =
                                    contentRelativeLayout.layoutParams as FrameLayout.LayoutParams
                                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
                                lp.leftMargin = tabWidth
                            }
                        } else {
                            // With more than five tabs, or when no usable margin was measured, the
                            // first tab is left-aligned at dp73 and the rest are centred at dp56.
                            if (position == 0) {
                                (contentRelativeLayout.layoutParams as FrameLayout.LayoutParams).gravity =
                                    Gravity.CENTER_VERTICAL or Gravity.LEFT
                                view.layoutParams.width = dp73
                            } else {
                                (contentRelativeLayout.layoutParams as FrameLayout.LayoutParams).gravity =
                                    Gravity.CENTER
                                view.layoutParams.width = dp56
                            }
                        }
                        view.requestLayout()
                    }

                    // Styles the first tab as selected and every other tab as unselected when the
                    // mediator creates the tab.
                    updateTabTextView(tab, position == 0)
                }).apply { attach() }

            // Keeps the bold text and visible underline on whichever tab is selected, and restores
            // the plain style on the tab being left.
            tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.let { updateTabTextView(it, true) }
                    SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.let { updateTabTextView(it, false) }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })
        }
    }

    /**
     * The refresh, search and recent-row wiring must exist before requestData, because the
     * presenter callbacks write into these views.
     */
    private fun initView() {
        recentWatchTitleTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        refreshLayout?.setRefreshHeader(ClassicsHeader(context))
        // A pull reloads the heat categories and marks the refresh as pending, so the callback can
        // finish the header.
        refreshLayout?.setOnRefreshListener {
            requestData()
            isRefresh = true
        }
        searchIconV?.setOnClickListener { view ->
            SensorsTracker3.trackPageShow()
            activity?.let { it1 -> DramaSearchActivity.startActivity(it1) }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        initRecentWatchRecyclerView()

        // Pushes the balance view below the status bar by setting its top margin to the bar's
        // height. This cast needs the view's parent to be a ConstraintLayout.
        dramaBalanceView?.let {
            ((it.layoutParams) as ConstraintLayout.LayoutParams).topMargin = StatusBarUtils2.getStatusBarHeight(activity)
            it.requestLayout()
        }
    }

    /**
     * Asks the presenter for the heat categories. The result comes back through
     * allDramaListByHeatTypeCallback.
     */
    private fun requestData() {
        presenter.requestAllDramaListByHeatType()
    }

    /**
     * Switches a tab between the selected look (bold, underline visible) and the unselected look
     * (normal weight, underline invisible, still taking space). It does nothing for a tab without
     * a custom view.
     */
    private fun updateTabTextView(tab: TabLayout.Tab, isSelect: Boolean) {
        val view = tab.customView
        if (view != null) {
            if (isSelect) {
                val tvTitle: TextView = view.findViewById(android.R.id.text1)
                val tabBgView: View = view.findViewById(R.id.under_line)
                tvTitle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tvTitle.setTextColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
                tabBgView.visibility = View.VISIBLE
            } else {
                val tvTitle: TextView = view.findViewById(android.R.id.text1)
                val tabBgView: View = view.findViewById(R.id.under_line)
                tabBgView.visibility = View.INVISIBLE
                tvTitle.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                tvTitle.setTextColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            }
        }
    }

    /**
     * Replaces the stored categories with the new list, then, depending on the operate mode, may
     * first run an extra check. In every branch it ends by calling initTabLayout and hideLoading.
     */
    override fun allDramaListByHeatTypeCallback(dramaTypeList: List<HeatDrama>) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        checkRefresh()

        dramaListByHeatList.clear()
        dramaListByHeatList.addAll(dramaTypeList)
        val operateModeUtil: OperateModeUtil = OperateModeUtil.getInstance()
        operateModeUtil.getOperateMode { mode ->
            when (mode) {
                // In mode 4, onResumeTrack is posted to the main handler only for users in the
                // test group. The tabs are built either way.
                4 -> {
                    UserUtil.isWithdrawGuideTestGroup { testGroup ->
                        if (testGroup) {
                            ComponentManager.getInstance().mainHandler.post(Runnable {
                                AnalyticsTracker2.onResumeTrack()
                            })
                        }
                        initTabLayout()
                        hideLoading()
                    }
                }
                // In mode 5, the tabs wait for DataCenter's count fetch to finish, and
                // onResumeTrack is posted whatever the result.
                5 -> {
                    DataCenter.getInstance().fetchCount { _ ->
                        ComponentManager.getInstance().mainHandler.post(Runnable {
                            AnalyticsTracker2.onResumeTrack()
                        })
                        initTabLayout()
                        hideLoading()
                    }
                }
                else -> {
                    initTabLayout()
                    hideLoading()
                }
            }
        }
    }

    /**
     * Rebuilds the recent row from the history list, unless the first item has the same id and
     * updateTime as before.
     */
    override fun dramaListHistoryCallback(dramaList: List<DramaItem>) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        checkRefresh()

        // 第一集数据数据相同，不刷新数据
        if (dramaList.isNotEmpty() && recentWatchList.size > 0 && recentWatchList[0].gzdpDrama.id == dramaList[0].gzdpDrama.id && recentWatchList[0].gzdpDrama.updateTime == dramaList[0].gzdpDrama.updateTime) {
            return
        }
        // The old items are removed and announced before the new ones are inserted, so the
        // adapter's count matches the list at each notify. For example, 3 old items and 2 new ones
        // give removed(0, 3), then inserted(0, 2).
        if (recentWatchList.isNotEmpty()) {
            val size = recentWatchList.size
            recentWatchList.clear()
            recentWatchAdapter?.notifyItemRangeRemoved(0, size)
        }
        val size = dramaList.size
        if (size != 0) {
            recentWatchList.addAll(dramaList)
            recentWatchAdapter?.notifyItemRangeInserted(0, size)
        }

        // An empty history hides both the title and the row, so the block takes no space.
        if (recentWatchList.isEmpty()) {
            recentWatchTitleTv?.visibility = View.GONE
            recentWatchRecyclerView?.visibility = View.GONE
        } else {
            recentWatchTitleTv?.visibility = View.VISIBLE
            recentWatchRecyclerView?.visibility = View.VISIBLE
        }
    }

    /**
     * These user callbacks from the implemented interfaces are left empty here.
     */
    override fun userLevelCallback(userLevel: Int) {
    }

    override fun userBindInfoCallback(userIconUrl: String?) {
    }

    override fun userModeCallback(userMode: String?) {
    }

    override fun layoutResID(): Int {
        return R.layout.gz_drama_home_fragment_b
    }

    /**
     * The history is requested on every resume, so the recent row picks up dramas watched on other
     * screens. Bound holders and the balance view are refreshed at the same time.
     */
    override fun onResume() {
        super.onResume()
        StringDecoder.decode(byteArrayOf(), byteArrayOf())

        presenter.requestDramaListHistory()
        pageItemViewHolder.forEach { it.onResume() }
        dramaBalanceView?.refresh()
    }

    /**
     * showLoading comes before requestData, and the loading view stays until the category callback
     * hides it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        showLoading()
        requestData()
    }

    override fun showLoading() {
        pageLoadingView?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        pageLoadingView?.visibility = View.GONE
    }

    /**
     * Creates the presenter and points it back at this fragment, so the presenter's callbacks
     * reach the methods above.
     */
    override fun newBasePresenter(): DramaHomePresenter {
        presenter = DramaHomePresenter()
        presenter.view = this
        return presenter
    }

    /**
     * A holder for one recent-watch card that fills it with the cover, title, last-watched episode
     * and total episodes, and opens playback on tap.
     */
    class RecentWatchHolder(itemView: View) : BaseViewHolder(itemView) {

        /**
         * Each lookup runs once per holder on first use and is then reused across rebinds.
         */
        val coverRiv: ImageView? by lazy { itemView.findViewById(R.id.cover_riv) }
        val titleTv: TextView? by lazy { itemView.findViewById(R.id.title_tv) }
        val watchedNoTv: TextView? by lazy { itemView.findViewById(R.id.watched_no_tv) }
        val totalNoTv: TextView? by lazy { itemView.findViewById(R.id.total_no_tv) }

        @SuppressLint("")
        override fun onBind(item: DramaItem, i: Int) {
            super.onBind(item, i)
            moduleName = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            // The module order is 1-based, so the first card reports 1.
            moduleOrder = i + 1
            MediaLoader.loadImage(itemView.context, coverRiv, item.gzdpDrama.coverImage)
            titleTv?.text = item.gzdpDrama.title
            watchedNoTv?.text = "${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${item.lastViewNo}"
            totalNoTv?.text = "${item.gzdpDrama.total}"
            // Tags the item view with the 0-based position it was bound at.
            itemView.tag = i
            // The listener captures the item and position from this bind. Because a rebind
            // replaces the listener, a tap always uses the latest data.
            itemView.setOnClickListener {
                val pos = i + 1
                // Logs the open at position i + 1, then starts the play screen with the drama id
                // as a string and the same 1-based position.
                DramaEventTracker.trackDramaInit(item, StringDecoder.decode(byteArrayOf(), byteArrayOf()), pos)
                it?.let { view ->
                    val dramaId = item.gzdpDrama.id.toString()
                    DramaPlayActivity.openDramaPlay(
                        dramaId,
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        pos,
                        "",
                        itemView.context
                    )
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    /**
     * The balance info callback is left empty, and onResume refreshes the balance view directly
     * instead.
     */
    override fun balanceInfoCallback(balanceInfo: UserData.BalanceInfo) {
    }
}

/*
 * Drives a drama home screen: views are wired once in onViewCreated, then the presenter is asked
 * for data and each result is rendered in the matching callback. Heat categories become tabs bound
 * to a ViewPager2 whose pages are DramaHomeDetailFragment instances sharing one category list, and
 * watch history fills a horizontal RecyclerView whose bound holders are kept in pageItemViewHolder
 * so scroll-stop and resume events reach them. Pull-to-refresh re-requests data and sets
 * isRefresh, which the first callback to arrive clears by finishing the refresh animation. Balance
 * is reloaded on every resume and on each VideoStateEvent from EventBus.
 */
package com.syvetor.drama.home

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.widget.SpaceItemDecoration
import com.syvetor.drama.R
import com.syvetor.drama.base.BasePresenterFragment
import com.syvetor.drama.base.BaseViewHolder
import com.syvetor.drama.constant.DramaRouterPath
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.play.DramaPlayActivity
import com.syvetor.drama.search.DramaSearchActivity
import com.syvetor.drama.util.DramaUtil
import com.syvetor.drama.web.DramaCommonWebView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.DimenUtils
import unnamed.DramaDataTopProvider
import unnamed.DramaEventTracker
import unnamed.DramaHomeView
import unnamed.DramaItem
import unnamed.GlideManagerProvider
import unnamed.HeatDrama
import unnamed.InstallerChecker
import unnamed.MediaLoader
import unnamed.SensorsTracker3
import unnamed.StringDecoder
import unnamed.UserData
import unnamed.VideoStateEvent

class DramaHomeFragment : BasePresenterFragment<DramaHomePresenter>(), DramaHomeView, DramaDataTopProvider {
    private val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    /**
     * Set by the pull-to-refresh listener right after requestData, and cleared by checkRefresh
     * when a presenter callback arrives.
     */
    private var isRefresh = false;  //是否正在刷新
    /**
     * These getters call findViewById on each access, so they return null before the view is
     * created or after it is destroyed; callers use safe calls or check for null first.
     */
    private val refreshLayout get() = view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
    private val searchLl get() = view?.findViewById<LinearLayout>(R.id.search_ll)
    private val searchTv get() = view?.findViewById<TextView>(R.id.search_tv)
    private val amountTv get() = view?.findViewById<TextView>(R.id.amount_tv)
    private val recentWatchTitleTv get() = view?.findViewById<TextView>(R.id.recent_watch_title_tv)
    private val recentWatchRecyclerView get() = view?.findViewById<RecyclerView>(R.id.recent_watch_recycler_view)
    private val dramaViewPager get() = view?.findViewById<ViewPager2>(R.id.drama_view_pager)
    private val tabLayout get() = view?.findViewById<TabLayout>(R.id.drama_tab_layout)
    private val withdrawTv get() = view?.findViewById<TextView>(R.id.withdraw_tv)
    private val pageLoadingView get() = view?.findViewById<View>(R.id.page_loading)

    private val userLevelCl get() = view?.findViewById<ViewGroup>(R.id.user_level_cl)
    private val userHeadIv get() = view?.findViewById<ImageView>(R.id.user_head_iv)
    private val userLevelNumTv get() = view?.findViewById<TextView>(R.id.user_level_num_tv)
    private val userLevelTextTv get() = view?.findViewById<TextView>(R.id.user_level_text_tv)

    private val myPocketTextTv get() = view?.findViewById<TextView>(R.id.my_pocket_text_tv)
    private val amountUnitTv get() = view?.findViewById<TextView>(R.id.amount_unit_tv)

    /**
     * Built in initRecentWatchRecyclerView; stays null if that RecyclerView is missing, so the
     * notify calls use safe calls.
     */
    private var recentWatchAdapter: RecyclerView.Adapter<RecentWatchHolder>? = null
    /**
     * The adapter reads this list directly, so any change to it must be followed by the matching
     * notifyItemRange call.
     */
    private val recentWatchList = mutableListOf<DramaItem>()

    //剧的分类列表数据
    private val dramaListByHeatList = mutableListOf<HeatDrama>()
    /**
     * Looked up by page position in getCacheFragment before a new page fragment is created.
     */
    private val fragments: HashMap<Int, DramaHomeDetailFragment> = HashMap()
    private var tabLayoutMediator: TabLayoutMediator? = null

    /**
     * Tab widths for the first, last and middle tabs, converted once when the fragment is
     * constructed.
     */
    private val dp80 = DimenUtils.dimenToPx(R.dimen.gz_dp_80)
    private val dp69 = DimenUtils.dimenToPx(R.dimen.gz_dp_69)
    private val dp49 = DimenUtils.dimenToPx(R.dimen.gz_dp_49)

    /**
     * Called by the balance, category and history callbacks; only the first one after a pull
     * finishes the animation. For example, if the balance result arrives first it stops the
     * spinner, and the later category result finds isRefresh already false and does nothing.
     */
    private fun checkRefresh() {
        if (isRefresh) {
            refreshLayout?.finishRefresh()
            isRefresh = false
        }
    }

    /**
     * Returns the cached page or creates one from the category at this position and hands it the
     * whole category list; position is below dramaListByHeatList.size because the pager adapter's
     * item count is that size.
     */
    private fun getCacheFragment(position: Int): Fragment {
        var dramaHomeDetailFragment: DramaHomeDetailFragment? = fragments[position]
        if (dramaHomeDetailFragment == null) {
            dramaHomeDetailFragment = DramaHomeDetailFragment.newInstance(dramaListByHeatList[position].typeName)
            dramaHomeDetailFragment.dramaList = dramaListByHeatList
        }
        return dramaHomeDetailFragment
    }
    /**
     * Holders currently bound in the recent-watch list; they receive onScrollStop and onResume
     * calls from this fragment.
     */
    private val pageItemViewHolder = mutableListOf<BaseViewHolder>()


    //recyclerView滚动状态
    private var recyclerViewOnScrollStateChangedLastState = -1
    private fun initRecentWatchRecyclerView() {
        recentWatchRecyclerView?.let {
            it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.HORIZONTAL, false)
            recentWatchAdapter = object : RecyclerView.Adapter<RecentWatchHolder>() {
                override fun getItemCount(): Int {
                    return recentWatchList.size
                }

                override fun onBindViewHolder(holder: RecentWatchHolder, position: Int) {
                    holder.onBind(recentWatchList[position], position)
                    //先删除再加入，避免重复加入
                    pageItemViewHolder.remove(holder)
                    pageItemViewHolder.add(holder)
                }

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentWatchHolder {
                    val viewHolder = RecentWatchHolder(LayoutInflater.from(parent.context).inflate(R.layout.gz_drama_holder_recent_watch, parent, false))
                    // Added at creation as well as on bind; onBind removes it first, so a holder
                    // appears at most once.
                    pageItemViewHolder.add(viewHolder)
                    // Each holder keeps a reference to the RecyclerView it lives in.
                    viewHolder.recyclerView = it
                    return viewHolder
                }

                // Recycled holders leave the list so they stop getting scroll-stop and resume
                // calls.
                override fun onViewRecycled(holder: RecentWatchHolder) {
                    super.onViewRecycled(holder)
                    pageItemViewHolder.remove(holder)
                }
            }
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {//滚动结束
                        // Fires only on the change into idle: DRAGGING, SETTLING, IDLE notifies
                        // the holders once, while a second IDLE report in a row notifies nothing.
                        if (recyclerViewOnScrollStateChangedLastState != RecyclerView.SCROLL_STATE_IDLE) {
                            pageItemViewHolder.forEach { holder ->
                                holder.onScrollStop()
                            }
                        }
                    }
                    recyclerViewOnScrollStateChangedLastState = newState
                }
            })
            it.adapter = recentWatchAdapter
            // Item changes go through notifyItemRange calls, so content changes alone do not
            // trigger a re-measure of the list.
            it.setHasFixedSize(true)
            val space8 = DimenUtils.dimenToPx(R.dimen.gz_dp_8)
            val space12 = DimenUtils.dimenToPx(R.dimen.gz_dp_12)
            it.addItemDecoration(SpaceItemDecoration(space8, space12, space8))
        }
    }

    /**
     * Runs on every category load: it adds tabs, installs a new pager adapter, and replaces the
     * mediator and selection listener.
     */
    private fun initTabLayout() {
        tabLayout?.let { tabLayout ->
            for (i in 0 until dramaListByHeatList.size) {
                tabLayout.addTab(tabLayout.newTab().apply {
                    view.setOnLongClickListener {
                        true
                    }
                    view.setOnClickListener {
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }
                })
            }
        }

        dramaViewPager?.apply {
            // Keeps one page built on each side of the current one.
            offscreenPageLimit = 1
            // A fresh adapter on every call makes ViewPager2 rebuild its pages from the current
            // contents of dramaListByHeatList.
            adapter = object : FragmentStateAdapter(this@DramaHomeFragment) {
                override fun createFragment(position: Int): Fragment {
                    return getCacheFragment(position)
                }

                override fun getItemCount(): Int {
                    return dramaListByHeatList.size
                }
            }
        }
        // Both views must exist before the non-null assertions below.
        if (tabLayout == null || dramaViewPager == null) return

        // a refresh sets the tabs up again: the last load's mediator and tab listeners go first
        tabLayoutMediator?.detach()
        tabLayout?.clearOnTabSelectedListeners()
        // The mediator calls onConfigureTab once per pager page to set the tab title and layout.
        tabLayoutMediator = TabLayoutMediator(tabLayout!!, dramaViewPager!!, object : TabLayoutMediator.TabConfigurationStrategy {
            override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                tab.text = dramaListByHeatList[position].typeName
                tab.setCustomView(R.layout.gz_drama_home_tab)
                val view = tab.customView
                view?.let {
                    val contentLayout = it.findViewById<RelativeLayout>(R.id.tab_content)
                    val leftLineView = it.findViewById<View>(R.id.line)
                    // With three categories, tab 0 is left-aligned at dp80, tab 1 is centred at
                    // dp69, and tab 2 is right-aligned at dp49 with its left line hidden; with a
                    // single category, position 0 takes only the first branch.
                    if (position == 0) {//第一个
                        (contentLayout.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                        it.layoutParams.width = dp80
                        leftLineView.visibility = View.VISIBLE
                    } else if (position == dramaListByHeatList.size - 1) {//最后一个
                        (contentLayout.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                        it.layoutParams.width = dp49
                        leftLineView.visibility = View.INVISIBLE
                    } else {//中间项
                        (contentLayout.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
                        it.layoutParams.width = dp69
                        leftLineView.visibility = View.VISIBLE
                    }
                    // Needed so the new width and gravity take effect on the already-attached
                    // custom view.
                    it.requestLayout()
                }
                // Gives tab 0 the selected style and every other tab the unselected one before any
                // selection event has fired.
                updateTabTextView(tab, position == 0)
            }
        }).apply { attach() }

        // Restyles tabs as the selection moves, whether by tapping a tab or by swiping the pager.
        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    updateTabTextView(it, true)
                }
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let {
                    updateTabTextView(it, false)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
    }

    /**
     * Called once from onViewCreated: it fills the fixed texts from decoded constants, sets up the
     * refresh header and click handlers, and then builds the recent-watch list.
     */
    private fun initView() {
        userLevelTextTv?.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        myPocketTextTv?.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        amountUnitTv?.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

        amountTv?.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        withdrawTv?.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        recentWatchTitleTv?.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        refreshLayout?.let { layout ->
            layout.setRefreshHeader(ClassicsHeader(context))
            // A pull re-requests user mode and categories; isRefresh lets the next callback close
            // the header.
            layout.setOnRefreshListener {
                requestData()
                isRefresh = true
            }
        }
        searchLl?.setOnClickListener {
            SensorsTracker3.trackPageShow()
            activity?.let { it1 -> DramaSearchActivity.startActivity(it1) }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Starts login unless the app came from the primary installer and its channel id equals a
        // decoded constant.
        userLevelCl?.setOnClickListener {
            var hintInstaller = false;
            activity?.let {
                // Channel id from the component registry's app info, compared as a string.
                val channelId = ComponentManager.getRegistry().getAppInfo().getChannelId().toString()
                if (InstallerChecker.isFromPrimaryInstaller(it) && StringDecoder.decode(byteArrayOf(), byteArrayOf()) == channelId) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    hintInstaller = true
                }
            }
            if (hintInstaller.not()) {
                presenter.startLogin()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        withdrawTv?.setOnClickListener {
            // The user mode handed to the block picks the destination: a lottery flag opens the
            // common web view, otherwise the withdraw route is opened.
            DataCenter.getInstance().userMode {
                if (DataCenter.getInstance().containsLotteryFlag(it)) {
                    activity?.let { it1 -> DramaCommonWebView.getInstance().show(it1) }
                } else {
                    DramaRouterPath.jumpToWithDraw(activity)
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        initRecentWatchRecyclerView()
    }

    /**
     * Only issues the requests; results come back through userModeCallback and
     * allDramaListByHeatTypeCallback.
     */
    private fun requestData() {
        presenter.requestUserMode()
        presenter.requestAllDramaListByHeatType()
    }

    /**
     * Takes the title of the first item in the first category; an empty list, a missing or empty
     * item list, or an empty title leaves the search text and DramaUtil.sourceTag unchanged.
     */
    private fun setNumOneDramaName(dramaTypeList: List<HeatDrama>) {
        if (dramaTypeList.isEmpty()) return
        val drama = dramaTypeList[0]
        if (drama.items == null || drama.items.isEmpty()) return
        val name = dramaTypeList[0].items[0].gzdpDrama.title
        if (name.isNullOrEmpty().not()) {
            DramaUtil.sourceTag = name
            searchTv?.text = name
        }
    }

    /**
     * Tabs without a custom view are skipped. Selected tabs get bold text, the selected colour and
     * a visible underline; unselected tabs get normal text and an INVISIBLE underline, which still
     * takes up space, so the tab height does not change.
     */
    private fun updateTabTextView(tab: TabLayout.Tab, isSelect: Boolean) {
        val customView = tab.customView

        customView?.let {
            if (isSelect) {
                // TabLayout places the tab text into a custom view's android.R.id.text1, so this
                // is the label set from the category's typeName.
                val textView = it.findViewById<TextView>(android.R.id.text1)
                val underLine = it.findViewById<View>(R.id.under_line)
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                textView.setTextColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
                underLine.visibility = View.VISIBLE
            } else {
                val textView = it.findViewById<TextView>(android.R.id.text1)
                val underLine = it.findViewById<View>(R.id.under_line)
                underLine.visibility = View.INVISIBLE
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                textView.setTextColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            }
        }
    }

    override fun layoutResID(): Int {
        return R.layout.gz_drama_home_fragment
    }

    /**
     * Creates the presenter and gives it this fragment as the view that receives its callbacks.
     */
    override fun newBasePresenter(): DramaHomePresenter {
        return DramaHomePresenter().apply {
            presenter = this
            view = this@DramaHomeFragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The check keeps a recreated view from registering this fragment a second time.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        initView()
        // Stays visible until allDramaListByHeatTypeCallback hides it.
        showLoading()
        requestData()
    }

    //更新余额信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshBalanceEvent(event: VideoStateEvent) {
        // Uses a safe call on presenter, so an event that arrives when presenter is null is
        // ignored.
        presenter?.requestBalanceInfo()
    }

    /**
     * Every resume reloads balance, history, user info and level, then forwards onResume to each
     * currently bound recent-watch holder.
     */
    override fun onResume() {
        super.onResume()
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        presenter.requestBalanceInfo()
        presenter.requestDramaListHistory()
        presenter.loadUserInfo(true)
        presenter.checkAndRefreshUserLevel()

        pageItemViewHolder.forEach {
            it.onResume()
        }
    }

    override fun showLoading() {
        pageLoadingView?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        pageLoadingView?.visibility = View.GONE
    }

    /**
     * Ends a pending refresh, swaps the category list, rebuilds tabs and pages, and only then
     * hides the loading view and updates the search text.
     */
    override fun allDramaListByHeatTypeCallback(dramaTypeList: List<HeatDrama>) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())

        checkRefresh()
        // The list is refilled in place rather than replaced, because the same instance is handed
        // to every detail page fragment.
        dramaListByHeatList.clear()
        dramaListByHeatList.addAll(dramaTypeList)
        initTabLayout()
        hideLoading()
        setNumOneDramaName(dramaTypeList)
    }

    override fun balanceInfoCallback(info: UserData.BalanceInfo) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        checkRefresh()
        amountTv?.text = info.showBalance
    }

    override fun dramaListHistoryCallback(dramaList: List<DramaItem>) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        checkRefresh()
        // Skips the update when the first item has the same id and updateTime as the current first
        // item; only that item is compared, so a new list that differs only further down is
        // ignored.
        if (dramaList.isNotEmpty() && recentWatchList.size > 0 && (recentWatchList[0].gzdpDrama.id) == dramaList[0].gzdpDrama.id && recentWatchList[0].gzdpDrama.updateTime == dramaList[0].gzdpDrama.updateTime) return

        //已有缓存数据，先删除后加载
        if (recentWatchList.isNotEmpty()) {
            // Removes then re-inserts everything: with 3 old items and 5 new ones, the adapter
            // gets a removal of range 0 to 3 and then an insertion of range 0 to 5.
            val itemCount = recentWatchList.size
            recentWatchList.clear()
            recentWatchAdapter?.notifyItemRangeRemoved(0, itemCount)
        }
        (dramaList.size).let {
            if (it == 0) return@let
            recentWatchList.addAll(dramaList)
            recentWatchAdapter?.notifyItemRangeInserted(0, it)
        }
        // Title and list are hidden together when there is no history and shown together
        // otherwise.
        if (recentWatchList.isEmpty()) {
            recentWatchTitleTv?.visibility = View.GONE
            recentWatchRecyclerView?.visibility = View.GONE

        } else {
            recentWatchTitleTv?.visibility = View.VISIBLE
            recentWatchRecyclerView?.visibility = View.VISIBLE
        }
    }

    /**
     * Binds one history entry: cover, title, last watched episode and total count, plus a click
     * that opens playback.
     */
    class RecentWatchHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * Each view is looked up once per holder on first access and reused after that.
         */
        val coverRiv: ImageView? by lazy { itemView.findViewById<ImageView>(R.id.cover_riv) }
        val titleTv: TextView? by lazy { itemView.findViewById<TextView>(R.id.title_tv) }
        val watchedNoTv: TextView? by lazy { itemView.findViewById<TextView>(R.id.watched_no_tv) }
        val totalNoTv: TextView? by lazy { itemView.findViewById<TextView>(R.id.total_no_tv) }

        @SuppressLint("")
        override fun onBind(item: DramaItem, position: Int) {
            super.onBind(item, position)
            moduleName = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            // The order is 1-based, so position 0 is reported as 1.
            moduleOrder = position + 1
            MediaLoader.loadImage(itemView.context, coverRiv, item.gzdpDrama.coverImage)
            titleTv?.text = item.gzdpDrama.title
            watchedNoTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + item.lastViewNo + ""
            totalNoTv?.text = "" + item.gzdpDrama.total + ""
            // The adapter position is stored as the item view's tag.
            itemView.tag = position
            // Replaced on every bind, so the click always uses the item and position from the
            // latest bind.
            itemView.setOnClickListener {
                val moduleName = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val moduleOrder = position + 1
                DramaEventTracker.trackDramaInit(item, moduleName, moduleOrder)
                it?.let {
                    // Opens playback for this drama id, passing a decoded module name and the same
                    // 1-based order that was tracked above.
                    DramaPlayActivity.openDramaPlay(
                        "${item.gzdpDrama.id}",
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        moduleOrder,
                        "",
                        itemView.context
                    )
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }

    }

    /**
     * The lottery flag decides whether the user level block is shown at all.
     */
    override fun userModeCallback(userMode: String?) {
        if (DataCenter.getInstance().containsLotteryFlag(userMode)) {
            userLevelCl?.visibility = View.VISIBLE
        } else {
            userLevelCl?.visibility = View.GONE
        }
    }

    /**
     * An empty or null URL shows the default head icon; otherwise the image is loaded through
     * Glide and cropped to a circle.
     */
    override fun userBindInfoCallback(userIconUrl: String?) {
        if (userIconUrl.isNullOrEmpty()) {
            userHeadIv?.setImageResource(R.drawable.drama_user_head_default_icon)
        } else {
            userHeadIv?.let {
                GlideManagerProvider.getGlideManager(it.context)
                    .load(userIconUrl)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(it)
            }
        }
    }

    /**
     * Adds the refresh layout's top to the recent-watch title's top; each value is relative to its
     * own parent, and a missing view counts as 0. For example, 100 plus 40 gives 140.
     */
    override fun getDramaDataTop(): Int {
        val top = refreshLayout?.top ?: 0
        val top2 = recentWatchTitleTv?.top ?: 0
        return top + top2
    }

    /**
     * The level number is shown as plain text.
     */
    override fun userLevelCallback(userLevel: Int) {
        userLevelNumTv?.setText("$userLevel")
    }

}

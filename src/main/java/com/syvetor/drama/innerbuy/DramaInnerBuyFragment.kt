/*
 * Runs an in-app membership purchase page with four parts: an auto-advancing carousel of dramas, a
 * three-column grid of goods, a pay-type picker, and a confirm button that starts a purchase
 * through DramaInnerBuyPresenter. onViewCreated wires the clicks and asks the presenter for dramas
 * and goods. The presenter answers through carouselDramasCallback and goodsListCallback, which
 * build the two lists. goodsListCallback then clicks the first goods so goodsSelectedCallback and
 * checkPayTypeViewShow set the price, protocol text and pay type. onConfirmClick blocks double
 * purchases with isPaying and shows a loading dialog until orderWithCommodityCallback reports the
 * result. Leaving goes through onCloseCallback, with a one-time stay dialog for users that
 * UserGroupTestManager marks as special.
 */
package com.syvetor.drama.innerbuy

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.syvetor.basis.base.dialog.CoverPageLoadingDialog
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.widget.RoundImageView
import com.syvetor.drama.R
import com.syvetor.drama.constant.DramaRouterPath
import com.syvetor.drama.util.DramaStringUtil
import com.syvetor.drama.util.GridSpaceItemDecoration2
import com.syvetor.drama.util.UserGroupTestManager
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import unnamed.AppDataStore
import unnamed.AppHelper
import unnamed.BackgroundExecutor2
import unnamed.BlurImageLoader
import unnamed.DimenUtils
import unnamed.DramaItem
import unnamed.EventTracker
import unnamed.InnerBuyView
import unnamed.NumberUtils
import unnamed.RouteNavigator
import unnamed.StringDecoder
import unnamed.ToastHelper
import unnamed.UserData

@Route(path = "/Drama/DramaInnerBuyFragment")
class DramaInnerBuyFragment : AbDramaInnerBuyFragment<DramaInnerBuyPresenter>(),
    InnerBuyView {

    @JvmField
    @Autowired(name = "activity_page_entry")
    var activityPageEntry = ""

    /**
     * Each lookup below runs once, on first read, and its result is cached. If one is first read
     * while the fragment has no view, null is cached and stays for the fragment's life, so these
     * must first be touched from onViewCreated or later.
     */
    private val backView by lazy { view?.findViewById<View>(R.id.back_view) }
    private val customerServiceView by lazy { view?.findViewById<View>(R.id.customer_service_view) }
    private val dramaCoverBgIv by lazy { view?.findViewById<ImageView>(R.id.drama_cover_bg_iv) }
    private val viewPager by lazy { view?.findViewById<ViewPager2>(R.id.view_pager) }
    private val dramaNameTv by lazy { view?.findViewById<TextView>(R.id.drama_name_tv) }
    private val dramaDescTv by lazy { view?.findViewById<TextView>(R.id.drama_desc_tv) }
    private val goodsRecyclerView by lazy { view?.findViewById<RecyclerView>(R.id.goods_recycler_view) }
    private val payWayOneAlipayCl by lazy { view?.findViewById<ConstraintLayout>(R.id.pay_way_one_alipay_cl) }
    private val payWayOneWechatCl by lazy { view?.findViewById<ConstraintLayout>(R.id.pay_way_one_wechat_cl) }
    private val payWayTwoLl by lazy { view?.findViewById<LinearLayout>(R.id.pay_way_two_ll) }
    private val payWayTwoAlipayCl by lazy { view?.findViewById<ConstraintLayout>(R.id.pay_way_two_alipay_cl) }
    private val payWayTwoWechatCl by lazy { view?.findViewById<ConstraintLayout>(R.id.pay_way_two_wechat_cl) }
    private val payWayTwoAlipaySelectV by lazy { view?.findViewById<View>(R.id.pay_way_two_alipay_select_v) }
    private val payWayTwoWechatSelectV by lazy { view?.findViewById<View>(R.id.pay_way_two_wechat_select_v) }
    private val confirmTv by lazy { view?.findViewById<TextView>(R.id.confirm_tv) }
    private val protocolTextTv by lazy { view?.findViewById<TextView>(R.id.protocol_text_tv) }
    private val productDescTv by lazy { view?.findViewById<TextView>(R.id.product_desc_tv) }
    private val tvZfb1 by lazy { view?.findViewById<TextView>(R.id.tv_zfb1) }
    private val tvZfb2 by lazy { view?.findViewById<TextView>(R.id.tv_zfb2) }
    private val tvWx1 by lazy { view?.findViewById<TextView>(R.id.tv_wx1) }
    private val tvWx2 by lazy { view?.findViewById<TextView>(R.id.tv_wx2) }
    /**
     * This dialog is a view inside the page layout. onBackPressed asks it to dismiss before
     * anything else, and the confirm button binds goods into it.
     */
    private val dramaCustomer1Dialog by lazy { view?.findViewById<DramaCustomer1Dialog>(R.id.drama_customer_dialog) }
    /**
     * Created in onViewCreated. It serves the carousel holders for blurred covers and
     * onPageSelected for the page background, and its cache is cleared in onDestroy.
     */
    private var blurHelper: BlurImageLoader? = null
    /**
     * Backs the carousel adapter and is replaced wholesale by carouselDramasCallback. Entries may
     * be null.
     */
    private val mDramaItemList = mutableListOf<DramaItem?>()
    private var viewPagerRecyclerView: RecyclerView? = null
    private var viewPagerAdapter: RecyclerView.Adapter<InnerBuyDramaHolder>? = null
    /**
     * Stays true until the first onPageSelected. On that first call the holder for the new page is
     * not laid out yet, so showing its cover highlight is posted.
     */
    private var isInitSelected = true
    /**
     * Initial carousel page. It is overwritten by the centerPosition from the presenter before the
     * pager is set up.
     */
    private var dramaDefaultSelectedPosition = 1
    /**
     * Last page reported by onPageSelected. It is read by the auto-advance loop and by the end
     * wrapping in onPageScrollStateChanged.
     */
    private var dramaCurPosition: Int = 0

    private var paySuccessDialog: DramaPaySuccessDialog? = null
    /**
     * Subscription of the 3-second auto-advance timer. It is disposed before a restart and in
     * onDestroy.
     */
    private var dramaLooper: Disposable? = null
    /**
     * Time a user drag began, and 0 until the first drag. The auto-advance skips its ticks for
     * 3000 ms after this time.
     */
    private var touchTimeMillis = 0L
    private var isDramaDragging = false

    private val mGoodsList = mutableListOf<UserData.MemberInfo.MemberGoods>()
    private var goodsAdapter: RecyclerView.Adapter<InnerBuyGoodsHolder>? = null
    /**
     * Stays -1 until a goods item is tapped or auto-clicked. After that it holds the adapter
     * position used to clear the previous item's highlight.
     */
    private var mGoodsSelectedPosition = -1
    /**
     * Goods currently chosen. It is null until goodsSelectedCallback runs, and while it is null
     * the confirm button starts no purchase.
     */
    private var selectedGoodsConfig: UserData.MemberInfo.MemberGoods? = null
    /**
     * 0 means no pay type has been chosen yet. Otherwise it holds PAY_TYPE_1 or PAY_TYPE_2, set by
     * the pay-option click listeners.
     */
    private var selectedPayType = 0
    /**
     * Set by compareAndSet in onConfirmClick and cleared in orderWithCommodityCallback, so a
     * second confirm while an order is open does nothing. The onResume check also reads it.
     */
    private val isPaying = AtomicBoolean(false)
    /**
     * Holds -1 before the first purchase attempt, then 1 for PAY_TYPE_1 or 2 for PAY_TYPE_2 as
     * sent to presenter.purchase. It keeps its last value after the order ends, so onResume still
     * sees it.
     */
    private var payMode: Int = -1

    /**
     * Pending delayed check posted by onResume. It is cancelled before each new post, before a new
     * purchase and when the order result arrives.
     */
    private var onResumesCheckPayRunnable: Runnable? = null

    /**
     * Current description of the loading dialog. loadingV2DialogTitle grows it by one dot every
     * 300 ms.
     */
    private var loadingV2DialogTitleNew = ""
    /**
     * Built on first use with context!!, so first use while the fragment is detached throws.
     * showLoadingWithAni catches that.
     */
    private val loadingV2Dialog by lazy {
        CoverPageLoadingDialog(
            context!!,
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            false,
            false
        )
    }
    /**
     * Handler() with no argument binds to the looper of the thread that first reads it. In the
     * paths shown that is the main thread: a confirm click or onDestroy.
     */
    private val loadingV2DialogHandler by lazy { Handler() }

    /**
     * Built lazily by showStayDialog. For special users the first goods holder also pushes its
     * countdown text into it.
     */
    var stayDialog: DramaInnerBuyStayDialog? = null
    /**
     * Limits the stay dialog to one showing per fragment instance, whether the back view or the
     * back key triggers it.
     */
    private var isHadShowStayDialog = false

    /**
     * Set once an order succeeds. After that, back navigation closes the page directly without the
     * stay dialog.
     */
    private var isPaySuccess = false

    override fun layoutResID(): Int {
        return R.layout.gz_drama_inner_buy_fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated( view, savedInstanceState)
        AppDataStore.incrementUsageState()
        // consume clicks on the page background
        view.setOnClickListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Paints the system navigation bar with the color_000000 resource.
        activity?.let {
            BarUtils.setNavBarColor(it, ContextCompat.getColor(it, R.color.color_000000))
        }
        val entryLog = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + activityPageEntry
        // The page-open event is posted to ComponentManager's dispatcher rather than tracked
        // inline.
        ComponentManager.instance.dispatcher.post {
            EventTracker.trackPageEvent1(activityPageEntry)
        }

        tvZfb1?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvZfb2?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvWx1?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvWx2?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // The back view and onBackPressed share one rule. Special users who have not paid and have
        // not yet seen the stay dialog get it once; everyone else closes the page with
        // isPaySuccess false.
        backView?.setOnClickListener {
            if (UserGroupTestManager.instance.isSpecialUser() && !isHadShowStayDialog && !isPaySuccess) {
                isHadShowStayDialog = true
                showStayDialog()
            } else {
                onCloseCallback(false)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        customerServiceView?.setOnClickListener {
            RouteNavigator.openPage(DramaRouterPath.getWithdrawPath(), null)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // The single-option rows only set the pay type, while the two-option rows below also swap
        // the selected and unselected backgrounds. This pair sets PAY_TYPE_2 and the matching pair
        // below sets PAY_TYPE_1.
        payWayOneAlipayCl?.setOnClickListener {
            selectedPayType = UserData.MemberInfo.MemberGoods.PAY_TYPE_2
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // checkPayTypeViewShow calls performClick on these two-option rows to apply a default, so
        // this background swap is also how the initial selection is drawn.
        payWayTwoAlipayCl?.setOnClickListener {
            selectedPayType = UserData.MemberInfo.MemberGoods.PAY_TYPE_2
            payWayTwoAlipaySelectV?.setBackgroundResource(R.drawable.drama_inner_buy_pay_way_selected)
            payWayTwoWechatSelectV?.setBackgroundResource(R.drawable.drama_inner_buy_pay_way_unselected)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        payWayOneWechatCl?.setOnClickListener {
            selectedPayType = UserData.MemberInfo.MemberGoods.PAY_TYPE_1
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        payWayTwoWechatCl?.setOnClickListener {
            selectedPayType = UserData.MemberInfo.MemberGoods.PAY_TYPE_1
            payWayTwoAlipaySelectV?.setBackgroundResource(R.drawable.drama_inner_buy_pay_way_unselected)
            payWayTwoWechatSelectV?.setBackgroundResource(R.drawable.drama_inner_buy_pay_way_selected)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // The click is tracked first. With no goods selected nothing else happens. Goods with
        // memberType 1 while UserGroupTestManager.isAvailable() go to dramaCustomer1Dialog instead
        // of paying; its confirm action, set at the end of onViewCreated, later calls
        // onConfirmClick. All other goods pay at once with the current selectedPayType.
        confirmTv?.setOnClickListener { clickedView ->
            EventTracker.trackGoodsEvent3(activityPageEntry, selectedGoodsConfig)
            selectedGoodsConfig?.let {
                if (it.memberType == 1 && UserGroupTestManager.instance.isAvailable()) {
                    dramaCustomer1Dialog?.bind(selectedGoodsConfig, activityPageEntry)
                    SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
                    // The early return skips the tracking call at the end of the listener, so the
                    // click is tracked just before it.
                    return@setOnClickListener
                }
                onConfirmClick(selectedPayType, selectedGoodsConfig)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
        }

        view.findViewById<View>(R.id.customer_service_view).setOnClickListener {
            DramaRouterPath.openWithdrawPage(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        blurHelper = BlurImageLoader(8f, .8f)
        // Both requests answer asynchronously through carouselDramasCallback and
        // goodsListCallback. The carousel and the grid stay unbuilt until those callbacks run.
        presenter.requestCarouselDramas()
        presenter.loadGoodsList()
        startConfirmBtnAnimator()

        // Gives dramaCustomer1Dialog the activity and the action to run on confirm. That action
        // reads selectedPayType and selectedGoodsConfig when it runs, not at this point.
        activity?.let {
            dramaCustomer1Dialog?.show(it) {
                onConfirmClick(selectedPayType, selectedGoodsConfig)
            }
        }
        AppDataStore.markToday()
    }

    /**
     * 设置ViewPagerTransformer;
     * 设置ViewPager Adapter;
     * 设置ViewPager PageChanged Listener;
     */
    private fun setUpViewPager() {
        viewPager?.run {
            // Keeps one page on each side alive, so the peeking neighbours are bound and
            // findViewHolderForAdapterPosition can find them.
            setOffscreenPageLimit(1)
            // ViewPager2 lays out its pages through an internal RecyclerView at child 0. The 85dp
            // side padding with clipToPadding off narrows the centred page and lets the neighbours
            // show inside the padding.
            val recyclerView = getChildAt(0) as RecyclerView
            val offsetX = DimenUtils.dimenPx(R.dimen.gz_dp_85)
            recyclerView.setPadding(
                offsetX, 0, offsetX, 0
            )
            recyclerView.clipToPadding = false
            viewPagerRecyclerView = recyclerView
            setPageTransformer(InnerBuyViewPagerTransformer())
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                        isDramaDragging = true
                        touchTimeMillis = System.currentTimeMillis()
                    } else {
                        isDramaDragging = false //不是拖拽移动，直接播放
                    }
                    // End wrapping runs only with 6 or more items. When scrolling stops on one of
                    // the first two or last two positions, the pager jumps without animation
                    // toward the middle: with 10 items, 0 goes to 6, 1 to 7, 8 to 2 and 9 to 3.
                    // The jump looks seamless only if the list holds matching items at those
                    // offsets.
                    val itemCount = viewPagerAdapter?.itemCount ?: 0
                    if (state == ViewPager2.SCROLL_STATE_IDLE && (itemCount) >= 6) {
                        if (dramaCurPosition == 0) {
                            this@run.setCurrentItem(itemCount - 4, false)
                        } else if (dramaCurPosition == 1) {
                            this@run.setCurrentItem(itemCount - 3, false)
                        } else if (dramaCurPosition == itemCount - 2) {
                            this@run.setCurrentItem(2, false)
                        } else if (dramaCurPosition == itemCount - 1) {
                            this@run.setCurrentItem(3, false)
                        }
                    }
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Moves the highlight by hiding the old page's cover background and showing
                    // the new one's. Holders that are not laid out are skipped, because as? yields
                    // null for them.
                    val old = dramaCurPosition
                    dramaCurPosition = position
                    viewPagerRecyclerView?.run {
                        (findViewHolderForAdapterPosition(old) as? InnerBuyDramaHolder)?.hideCoverBg()
                        if (isInitSelected) {
                            post { //找不到当前的ViewHolder
                                (findViewHolderForAdapterPosition(dramaCurPosition) as? InnerBuyDramaHolder)?.showCoverBg()
                            }
                        } else {
                            (findViewHolderForAdapterPosition(dramaCurPosition) as? InnerBuyDramaHolder)?.showCoverBg()
                        }
                    }
                    // Updates the header from the new item. dramaNameTv gets dramaCode(),
                    // dramaDescTv gets dramaName(), and the background gets the cached blurred
                    // image for dramaTitle(). An empty title leaves the previous background in
                    // place.
                    if (dramaCurPosition < mDramaItemList.size) {
                        val itemBean = mDramaItemList[dramaCurPosition]
                        dramaNameTv?.text = itemBean?.dramaCode() ?: ""
                        dramaDescTv?.text = itemBean?.dramaName() ?: ""
                        dramaCoverBgIv?.let {
                            if (!TextUtils.isEmpty(itemBean?.dramaTitle())) {
                                blurHelper?.showCached(it, itemBean?.dramaTitle()!!)
                            }
                        }
                    }
                    if (isInitSelected) {
                        isInitSelected = false
                    }
                }
            })
            // The adapter reads mDramaItemList live, so the list must not change without notifying
            // it. Positions past the end of the list bind null.
            viewPagerAdapter = object : RecyclerView.Adapter<InnerBuyDramaHolder>() {
                override fun onCreateViewHolder(
                    parent: ViewGroup,
                    viewType: Int
                ): InnerBuyDramaHolder {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.gz_drama_inner_buy_drama_holder, parent, false)
                    return InnerBuyDramaHolder(view)
                }

                override fun getItemCount(): Int {
                    return mDramaItemList.size
                }

                override fun onBindViewHolder(holder: InnerBuyDramaHolder, position: Int) {
                    holder.onBind(if (position < mDramaItemList.size) mDramaItemList[position] else null)
                }
            }
            setAdapter(viewPagerAdapter)
            // Jumps to the presenter's centre position without animation. This triggers the first
            // onPageSelected, which is the case isInitSelected handles.
            setCurrentItem(dramaDefaultSelectedPosition, false)
        }
    }


    override fun carouselDramasCallback(
        dramaItemList: List<DramaItem?>,
        centerPosition: Int
    ) {
        // An empty list leaves the carousel as it was. Otherwise the list is replaced, the pager
        // is set up, and the auto-advance starts on the next dispatcher turn.
        if (dramaItemList.isNotEmpty()) {
            dramaDefaultSelectedPosition = centerPosition
            mDramaItemList.clear()
            mDramaItemList.addAll(dramaItemList)
            setUpViewPager()
            ComponentManager.instance.dispatcher.post {
                startDramaLoop()
            }
        } else {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
    }

    /*
        每 3 秒播放下一个短剧
    */
    private fun startDramaLoop() {
        // Disposing first means a second call restarts the timer instead of running two.
        dramaLooper?.dispose()
        // The first tick comes 3000 ms after subscribing, then one every 3000 ms, delivered on the
        // main thread. A tick advances one page with animation unless a drag is in progress or
        // began less than 3000 ms ago. For example, a drag that starts 1200 ms before a tick skips
        // that tick, and the next tick advances. With fewer than 6 items there is no wrapping, so
        // the loop stops on the last page.
        dramaLooper =
            Observable.interval(3000L, 3000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (!isDramaDragging //不是拖拽移动，直接播放
                        && (touchTimeMillis <= 0 || (System.currentTimeMillis() - touchTimeMillis) >= 3000L) //手动拖拽后等待固定时长自动滚动下一个
                    ) {
                        val index = (dramaCurPosition + 1)
                        if (index < (viewPagerAdapter?.itemCount ?: 0)) {
                            viewPager?.run {
                                setCurrentItem(index, true)
                            }
                        }
                    } else {
                        val skipLog = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + isDramaDragging +
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                                (System.currentTimeMillis() - touchTimeMillis)
                    }
                }
    }

    private fun setUpGoodsRecyclerView() {
        goodsRecyclerView?.run {
            // Lays the goods out in three columns; both spacing arguments of
            // GridSpaceItemDecoration2 are 12dp.
            val lm: RecyclerView.LayoutManager = object : GridLayoutManager(context, 3) {}
            layoutManager = lm
            addItemDecoration(
                GridSpaceItemDecoration2(
                    3,
                    DimenUtils.dimenPx(R.dimen.gz_dp_12),
                    DimenUtils.dimenPx(R.dimen.gz_dp_12)
                )
            )
            goodsAdapter = object : RecyclerView.Adapter<InnerBuyGoodsHolder>() {
                override fun onCreateViewHolder(
                    parent: ViewGroup,
                    viewType: Int
                ): InnerBuyGoodsHolder {
                    return InnerBuyGoodsHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(
                                R.layout.gz_drama_inner_buy_goods_holder,
                                parent,
                                false
                            )
                    )
                }

                override fun getItemCount() = mGoodsList.size

                override fun onBindViewHolder(holder: InnerBuyGoodsHolder, position: Int) {
                    // The listener uses the position captured at bind time. It highlights this
                    // holder, applies the goods through goodsSelectedCallback, and clears the
                    // previous holder's highlight if that holder is still laid out. It then
                    // records this holder's position.
                    holder.itemView.setOnClickListener({
                        holder.setSelected(true)
                        goodsSelectedCallback(mGoodsList[position])
                        val selectedLog = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + mGoodsSelectedPosition
                        if (mGoodsSelectedPosition >= 0 && mGoodsSelectedPosition != position) {
                            (findViewHolderForAdapterPosition(mGoodsSelectedPosition) as? InnerBuyGoodsHolder)?.setSelected(
                                false
                            )
                        }
                        mGoodsSelectedPosition = holder.bindingAdapterPosition
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    })
                    holder.onBind(mGoodsList[position])
                    // For special users only the first goods gets the countdown hook. Each
                    // countdown string it produces goes to the stay dialog, if one exists, so both
                    // show the same time.
                    if (UserGroupTestManager.instance.isSpecialUser() && position == 0) {
                        holder.setExpireTimeCallback { expireTime ->
                            stayDialog?.setExpireTime(expireTime)
                        }
                    }
                }

                // Countdowns run only while a holder is attached. Attaching starts or refreshes
                // the original-price or countdown text, and detaching disposes the timer.
                override fun onViewAttachedToWindow(holder: InnerBuyGoodsHolder) {
                    super.onViewAttachedToWindow(holder)
                    holder.onViewAttachedToWindow()
                }

                override fun onViewDetachedFromWindow(holder: InnerBuyGoodsHolder) {
                    super.onViewDetachedFromWindow(holder)
                    holder.onViewDetachedFromWindow()
                }
            }
            adapter = goodsAdapter
        }
    }

    /**
     * An empty list changes nothing. Otherwise the grid is set up and, after layout, the first
     * item is clicked programmatically. The default goods, price and pay type then apply through
     * the same path as a tap.
     */
    override fun goodsListCallback(goodsList: List<UserData.MemberInfo.MemberGoods>) {
        if (goodsList.isNotEmpty()) {
            mGoodsList.clear()
            mGoodsList.addAll(goodsList)
            setUpGoodsRecyclerView()
            goodsRecyclerView?.run {
                post {
                    //默认选中
                    (findViewHolderForAdapterPosition(0) as? InnerBuyGoodsHolder)?.run {
                        this.itemView.performClick()
                    }
                }
            }
        }
    }

    fun goodsSelectedCallback(selectedGoodsConfig: UserData.MemberInfo.MemberGoods) {
        this.selectedGoodsConfig = selectedGoodsConfig
        checkPayTypeViewShow(selectedGoodsConfig)
        // The confirm button shows firstPrice when it is non-empty, otherwise unitPrice, otherwise
        // an empty string, followed by a fixed suffix.
        val payTxt = (if (!TextUtils.isEmpty(selectedGoodsConfig.firstPrice)) selectedGoodsConfig.firstPrice
        else selectedGoodsConfig.unitPrice) ?: ""
        confirmTv?.text = "${payTxt}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}"

        // Goods with memberType 1 get the multi-link protocol text, hidden while isAvailable()
        // holds, which is the same case that routes confirm to dramaCustomer1Dialog. Other goods
        // show the single-link text. LinkMovementMethod makes the link spans tappable, and the
        // transparent highlight prevents a coloured flash on tap.
        if (selectedGoodsConfig.memberType == 1) {
            if (UserGroupTestManager.instance.isAvailable()) {
                protocolTextTv?.visibility = View.GONE
            } else {
                protocolTextTv?.visibility = View.VISIBLE
            }
            protocolTextTv?.run {
                text = DramaStringUtil.createMultiLinkText()
                movementMethod = LinkMovementMethod.getInstance()
                this.highlightColor = Color.TRANSPARENT
            }
        } else {
            protocolTextTv?.visibility = View.VISIBLE
            protocolTextTv?.run {
                text = DramaStringUtil.createLinkText()
                movementMethod = LinkMovementMethod.getInstance()
                this.highlightColor = Color.TRANSPARENT
            }
        }

        if (!TextUtils.isEmpty(selectedGoodsConfig.subDesc)) {
            productDescTv?.text = selectedGoodsConfig.subDesc
            productDescTv?.visibility = View.VISIBLE
        } else {
            productDescTv?.visibility = View.GONE
        }

        ComponentManager.instance.dispatcher.post {
            EventTracker.trackGoodsEvent2(activityPageEntry, selectedGoodsConfig)
        }
    }

    override fun newBasePresenter(): DramaInnerBuyPresenter {
        // The presenter receives the fragment both as its constructor argument and as its view
        // property.
        return DramaInnerBuyPresenter(this).apply {
            view = this@DramaInnerBuyFragment
        }
    }

    /**
     * This must run after selectedGoodsConfig is assigned, because the both-types branch reads the
     * field and not the parameter. With both types, a non-zero defaultPayType picks
     * resolvePayType(). PAY_TYPE_1 falls back to PAY_TYPE_2 when AppHelper reports the permission
     * off and the goods offer PAY_TYPE_2. Any other value becomes PAY_TYPE_1. With defaultPayType
     * 0 the earlier selection carries over, and goods with neither type change nothing.
     */
    private fun checkPayTypeViewShow(selectedGoodsConfig: UserData.MemberInfo.MemberGoods) {
        if (selectedGoodsConfig.hasPayType2() && selectedGoodsConfig.hasPayType1()) {
            payWayOneAlipayCl?.visibility = View.GONE
            payWayOneWechatCl?.visibility = View.GONE
            payWayTwoLl?.visibility = View.VISIBLE
            this.selectedGoodsConfig?.let {
                if (it.defaultPayType != 0) {
                    selectedPayType = it.resolvePayType()
                    if (selectedPayType == UserData.MemberInfo.MemberGoods.PAY_TYPE_1 && !AppHelper.isPermissionAllowedFor(context)) {
                        //支付一权限关闭切换支付方式二
                        if (this.selectedGoodsConfig!!.payTypes.contains(UserData.MemberInfo.MemberGoods.PAY_TYPE_2)) {
                            selectedPayType = UserData.MemberInfo.MemberGoods.PAY_TYPE_2
                        }
                    }
                }
            }
            if (selectedPayType != UserData.MemberInfo.MemberGoods.PAY_TYPE_2 && selectedPayType != UserData.MemberInfo.MemberGoods.PAY_TYPE_1) {
                selectedPayType = UserData.MemberInfo.MemberGoods.PAY_TYPE_1
            }
            // performClick runs the row's listener, which sets selectedPayType and draws the
            // selection backgrounds.
            if (selectedPayType == UserData.MemberInfo.MemberGoods.PAY_TYPE_1) {
                payWayTwoWechatCl?.performClick()
            } else {
                payWayTwoAlipayCl?.performClick()
            }
        } else if (selectedGoodsConfig.hasPayType2()) {
            payWayOneAlipayCl?.visibility = View.VISIBLE
            payWayOneAlipayCl?.performClick()
            payWayOneWechatCl?.visibility = View.GONE
            payWayTwoLl?.visibility = View.GONE
        } else if (selectedGoodsConfig.hasPayType1()) {
            payWayOneAlipayCl?.visibility = View.GONE
            payWayOneWechatCl?.visibility = View.VISIBLE
            payWayOneWechatCl?.performClick()
            payWayTwoLl?.visibility = View.GONE
        }
    }

    private fun onConfirmClick(
        payType: Int,
        selectedGoodsConfig: UserData.MemberInfo.MemberGoods?
    ) {
        // A new attempt cancels any pending resume check left from an earlier one.
        onResumesCheckPayRunnable?.let { BackgroundExecutor2.cancel(it) }
        // PAY_TYPE_1 is refused with a toast when AppHelper reports its permission off, before any
        // state changes.
        if (payType == UserData.MemberInfo.MemberGoods.PAY_TYPE_1) {
            val isEnabled = AppHelper.isPermissionAllowedFor(context)
            if (!isEnabled) {
                ToastHelper.showToast(context, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                return
            }
        }
        // Nothing happens without an attached activity or a goods item. For an unknown pay type,
        // payMode keeps its previous value; if none was ever set it stays -1, which blocks the
        // purchase. compareAndSet lets only one purchase start until orderWithCommodityCallback
        // resets isPaying.
        activity?.let { currentActivity ->
            selectedGoodsConfig?.let { goodsConfig ->
                if (payType == UserData.MemberInfo.MemberGoods.PAY_TYPE_2) {
                    this.payMode = 2
                } else if (payType == UserData.MemberInfo.MemberGoods.PAY_TYPE_1) {
                    this.payMode = 1
                }
                if (payMode != -1 && isPaying.compareAndSet(false, true)) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    presenter.purchase(currentActivity, goodsConfig.commodityId, payMode)
                    // Starts the animated loading dialog, which hideLoading dismisses when the
                    // result arrives.
                    showLoading()
                }
            }
        }
    }

    /**
     * On success the page is marked as paid, the stay dialog is dropped and the success dialog
     * shown. On failure the page toasts value, or a fixed message when value is empty or null. The
     * chosen text becomes payResult for tracking. isPaying is reset in every branch, so confirm
     * works again afterwards.
     */
    override fun orderWithCommodityCallback(success: Boolean, value: String?) {
        onResumesCheckPayRunnable?.let { BackgroundExecutor2.cancel(it) }
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        hideLoading()
        val payResult = if (success) {
            isPaySuccess = true
            hideStayDialog()
            showPaySuccessDialog()
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        } else if (TextUtils.isEmpty(value)) {
            ToastHelper.showToast(context, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        } else {
            ToastHelper.showToast(context, value)
            value ?: ""
        }
        isPaying.set(false)
        EventTracker.trackGoodsEventWithSupplier(
            activityPageEntry,
            selectedGoodsConfig,
            payResult
        )
    }

    /**
     * Built once per fragment, and only while attached. Closing it closes the page with
     * isPaySuccess true, and onDestroy dismisses and drops it.
     */
    private fun showPaySuccessDialog() {
        if (paySuccessDialog == null) {
            activity?.let {
                paySuccessDialog = DramaPaySuccessDialog(it)
                paySuccessDialog?.closeRunnable = Runnable {
                    onCloseCallback(true)
                }
            }
        }
        paySuccessDialog?.show()
    }

    private fun hideStayDialog() {
        stayDialog?.dismiss()
    }

    private fun showStayDialog() {
        // Built once, and its content is fixed at that moment, so goods loaded later do not change
        // it. Its target is the first memberType 1 goods, otherwise the first goods, otherwise
        // none.
        if (stayDialog == null) {
            activity?.let {
                stayDialog = DramaInnerBuyStayDialog(it)
                var firstGoodsConfig: UserData.MemberInfo.MemberGoods? =
                    mGoodsList.find { it.memberType == 1 }
                if (firstGoodsConfig == null) {
                    firstGoodsConfig = mGoodsList.getOrNull(0)
                }
                firstGoodsConfig?.run {
                    stayDialog?.setOpenNowPrice((if (!TextUtils.isEmpty(this.firstPrice)) this.firstPrice else this.unitPrice) ?: "")
                }
                // Paying here buys the target goods with PAY_TYPE_2 whatever option is selected on
                // the page. It goes through onConfirmClick, so the isPaying guard and the
                // permission check still apply.
                stayDialog?.onPayCallback = Runnable {
                    EventTracker.trackPopButtonClick(activityPageEntry, StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    firstGoodsConfig?.run {
                        onConfirmClick(UserData.MemberInfo.MemberGoods.PAY_TYPE_2, this)
                    }
                }
                // Leaving closes the page unpaid. The close callback below only tracks, and the
                // page stays open.
                stayDialog?.onLeaveCallback = Runnable {
                    EventTracker.trackPopButtonClick(activityPageEntry, StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    onCloseCallback(false)
                }
                stayDialog?.onCloseCallback = Runnable {
                    EventTracker.trackPopButtonClick(activityPageEntry, StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                }
                stayDialog?.onShowCallback = Runnable {
                    EventTracker.trackPopEvent53(activityPageEntry, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                }
            }
        }
        stayDialog?.show()
    }

    /**
     * Pulses the confirm button between 100% and 105% around its centre, 300 ms each way with
     * reverse and infinite repeat, so one cycle takes 600 ms. An animation that has already
     * started is cancelled and restarted.
     */
    private fun startConfirmBtnAnimator() {
        confirmTv?.let {
            if (it.animation == null) {
                it.animation = ScaleAnimation(
                    1f, 1.05f, 1f, 1.05f,
                    Animation.RELATIVE_TO_SELF, .5f,
                    Animation.RELATIVE_TO_SELF, .5f
                ).apply {
                    duration = 300
                    repeatMode = Animation.REVERSE
                    repeatCount = Animation.INFINITE
                }
            }
            if (it.animation.hasStarted()) {
                it.animation.cancel()
            }
            it.animation.start()
        }
    }

    /**
     * Stops what would otherwise keep running: the blur cache, the button animation, the carousel
     * timer, pending loading steps and the success dialog.
     */
    override fun onDestroy() {
        super.onDestroy()
        blurHelper?.clearCache()
        confirmTv?.clearAnimation()
        dramaLooper?.dispose()
        loadingV2DialogHandler.removeCallbacksAndMessages(null)
        paySuccessDialog?.dismiss()
        paySuccessDialog = null
    }

    /**
     * Tracks the close and hands the outcome to mInnerBuyCallback. The fragment does not remove
     * itself here.
     */
    private fun onCloseCallback(isPaySuccess: Boolean) {
        EventTracker.trackPageEvent51(activityPageEntry)
        mInnerBuyCallback?.onClose(this@DramaInnerBuyFragment, isPaySuccess)
    }

    /**
     * An open dramaCustomer1Dialog is dismissed first and consumes the key. Otherwise the
     * back-view rule applies. Returning true in every case means the host never handles back
     * itself for this page.
     */
    override fun onBackPressed(): Boolean {
        if (dramaCustomer1Dialog?.dismissAnimated() == true) {
            return true
        }
        if (UserGroupTestManager.instance.isSpecialUser() && !isHadShowStayDialog && !isPaySuccess) {
            isHadShowStayDialog = true
            showStayDialog()
        } else {
            onCloseCallback(false)
        }
        return true
    }


    /**
     * When a PAY_TYPE_1 order is still open as the page resumes, a check is scheduled 2000 ms
     * later. It starts the presenter's member refresh only if the result has not arrived
     * meanwhile, which is why isPaying is read again inside the runnable. Cancelling first keeps
     * repeated resumes from stacking checks.
     */
    override fun onResume() {
        super.onResume()
        if (payMode == 1) {
            onResumesCheckPayRunnable?.let { BackgroundExecutor2.cancel(it) }
            if (isPaying.get()) {
                onResumesCheckPayRunnable = Runnable {
                    if (isPaying.get()) {
                        presenter.startRefreshMemberUserTimer("")
                    }
                }
                onResumesCheckPayRunnable?.let { BackgroundExecutor2.postDelayed(it, 2000) }
            }
        }
    }

    /**
     * Declared inner so it can use the fragment's blurHelper.
     */
    inner class InnerBuyDramaHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val playCountTv by lazy { itemView.findViewById<TextView>(R.id.play_count_tv) }
        private val coverRiv by lazy { itemView.findViewById<RoundImageView>(R.id.cover_riv) }
        private val coverBgV by lazy { itemView.findViewById<View>(R.id.cover_bg_v) }

        /**
         * A null item binds nothing, so the holder keeps what it showed before. An empty
         * dramaTitle skips the cover, and heatNum is shown through NumberUtils.formatLargeNumber.
         */
        fun onBind(itemBean: DramaItem?) {
            itemBean?.let { data ->
                if (!TextUtils.isEmpty(data.dramaTitle())) {
                    coverRiv?.let {
                        blurHelper?.loadBlurred(itemView.context, it, data.dramaTitle()!!)
                    }
                }
                playCountTv?.text = NumberUtils.formatLargeNumber(data.heatNum)
            }
        }

        /**
         * INVISIBLE rather than GONE, so hiding the highlight keeps its space in the layout.
         */
        fun hideCoverBg() {
            coverBgV?.visibility = View.INVISIBLE
        }

        fun showCoverBg() {
            coverBgV?.visibility = View.VISIBLE
        }
    }

    /**
     * Declared nested, not inner, so it holds no fragment reference. It reaches the fragment only
     * through expireTimeCallback.
     */
    class InnerBuyGoodsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val goodsPriceSignTv by lazy {
            itemView.findViewById<TextView>(R.id.goods_price_sign_tv)
        }
        private val goodsTagTv by lazy { itemView.findViewById<TextView>(R.id.goods_tag_tv) }
        private val itemBgCl by lazy { itemView.findViewById<ConstraintLayout>(R.id.item_bg_cl) }
        private val goodsNameTv by lazy { itemView.findViewById<TextView>(R.id.goods_name_tv) }
        private val goodsPriceTv by lazy { itemView.findViewById<TextView>(R.id.goods_price_tv) }
        private val goodsOriginPriceTv by lazy { itemView.findViewById<TextView>(R.id.goods_origin_price_tv) }

        /**
         * The two fixed colours for the original-price text, swapped by setSelected.
         */
        private val originPriceSelectedColor = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        private val originPriceUnSelectedColor = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

        /**
         * Subscription of the one-second countdown. It is disposed by stopTimber, on detach and on
         * expiry.
         */
        private var timberDisposable: Disposable? = null
        private var mBean: UserData.MemberInfo.MemberGoods? = null
        private var expireTimeCallback: ((String) -> Unit)? = null

        @SuppressLint("UseCompatLoadingForDrawables")
        fun onBind(mBean: UserData.MemberInfo.MemberGoods) {
            goodsPriceSignTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            this.mBean = mBean
            if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == mBean.icon) {
                goodsTagTv?.setCompoundDrawablesWithIntrinsicBounds(
                    itemView.context.getDrawable(R.drawable.drama_inner_buy_hot),
                    null,
                    null,
                    null
                )
            } else {
                goodsTagTv?.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    null
                )
            }
            if (TextUtils.isEmpty(mBean.tips)) {
                goodsTagTv?.visibility = View.GONE
            } else {
                goodsTagTv?.text = mBean.tips
                goodsTagTv?.visibility = View.VISIBLE
            }

            goodsNameTv?.text = if (!TextUtils.isEmpty(mBean.showCommodityName)) {
                mBean.showCommodityName
            } else {
                mBean.commodityName
            }
            goodsPriceTv?.text =
                (if (!TextUtils.isEmpty(mBean.firstPrice)) mBean.firstPrice else mBean.unitPrice) ?: ""
        }

        /**
         * Special users count down to a shared expire time kept in AppDataStore. Others count down
         * to each goods' own expireTime.
         */
        fun onViewAttachedToWindow() {
            if (UserGroupTestManager.instance.isSpecialUser()) {
                checkExpireTimber2()
            } else {
                checkExpireTimber()
            }
        }

        fun onViewDetachedFromWindow() {
            stopTimber()
        }

        /**
         * Only swaps the item background and the original-price colour. Which item is selected is
         * tracked by the fragment.
         */
        fun setSelected(select: Boolean) {
            if (select) {
                itemBgCl?.setBackgroundResource(R.drawable.drama_inner_buy_goods_selected_bg)
                goodsOriginPriceTv?.setTextColor(originPriceSelectedColor)
            } else {
                itemBgCl?.setBackgroundResource(R.drawable.drama_inner_buy_goods_unselected_bg)
                goodsOriginPriceTv?.setTextColor(originPriceUnSelectedColor)
            }
        }

        /**
         * For memberType 1 goods, the shared expire time is refreshed when 10 minutes or less
         * remain, including when it has passed, and the countdown then starts from the stored
         * value. For example, 9 minutes left triggers refreshExpireTime, while 11 minutes left
         * counts down as is. Other goods show originalPrice struck through, or a fixed plain text
         * when originalPrice is empty.
         */
        private fun checkExpireTimber2() {
            if (null != mBean && mBean!!.memberType == 1) {
                var expireTime = AppDataStore.getExpireTime()
                //10分钟
                if (expireTime - System.currentTimeMillis() <= 10 * 60 * 1000) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    AppDataStore.refreshExpireTime()
                    expireTime =  AppDataStore.getExpireTime()
                }
                startTimber(expireTime)
            } else {
                stopTimber()
                if (TextUtils.isEmpty(mBean?.originalPrice)) {
                    goodsOriginPriceTv?.run {
                        paint.flags = 0
                        text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    }
                } else {
                    goodsOriginPriceTv?.run {
                        paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                        text = "${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${mBean!!.originalPrice}"
                    }
                }

            }
        }

        /**
         * A missing or past expireTime shows the original price struck through, or the fixed text.
         * A future expireTime starts the countdown.
         */
        private fun checkExpireTimber() {
            if ((mBean?.expireTime ?: 0L) <= System.currentTimeMillis()) {
                stopTimber()
                if (TextUtils.isEmpty(mBean?.originalPrice)) {
                    goodsOriginPriceTv?.run {
                        paint.flags = 0
                        text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    }
                } else {
                    goodsOriginPriceTv?.run {
                        paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                        text = "${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${mBean!!.originalPrice}"
                    }
                }
            } else {
                startTimber(mBean?.expireTime ?: 0L)
            }
        }

        @SuppressLint("")
        private fun startTimber(expireTime: Long) {
            var day = 0L
            var hour = 0L
            var min = 0L
            var sec = 0L
            timberDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val diffTime = expireTime - System.currentTimeMillis()
                    if (diffTime > 0) {
                        day = diffTime / (1000 * 60 * 60 * 24)
                        hour = diffTime / (1000 * 60 * 60) - day * 24
                        min = diffTime / (1000 * 60) - day * 24 * 60 - hour * 60
                        sec = diffTime / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60
                        val timber = "${if (hour < 10) "0$hour" else hour}:${if (min < 10) "0$min" else min}:${if (sec < 10) "0$sec" else sec}"
                        goodsOriginPriceTv?.run {
                            paint.flags = 0
                            text = timber
                        }
                        if (UserGroupTestManager.instance.isSpecialUser()) {
                            expireTimeCallback?.invoke(timber)
                        }
                    } else {
                        goodsOriginPriceTv?.run {
                            paint.flags = 0
                            text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        }
                        if (UserGroupTestManager.instance.isSpecialUser()) {
                            expireTimeCallback?.invoke(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        }
                        timberDisposable?.dispose()
                    }
                }
        }

        private fun stopTimber() {
            timberDisposable?.dispose()
        }

        /**
         * The fragment's adapter sets this on the first goods when the user is special.
         */
        fun setExpireTimeCallback(expireTimeCallback: ((String) -> Unit)?) {
            this.expireTimeCallback = expireTimeCallback
        }

        fun getExpireTimeCallback() = expireTimeCallback

    }

    /**
     * Re-posts itself every 300 ms until the handler's callbacks are removed. Each step appends a
     * dot to the description, or resets it to a fixed text once it contains a fixed substring,
     * then shows the dialog. hideLoading and onDestroy end the chain by clearing the handler.
     */
    private fun loadingV2DialogTitle() {
        loadingV2DialogHandler.postDelayed({
            loadingV2DialogTitleNew = if (loadingV2DialogTitleNew.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            } else {
                "$loadingV2DialogTitleNew."
            }
            loadingV2Dialog.showDesc(loadingV2DialogTitleNew)
            loadingV2Dialog.show()
            loadingV2DialogTitle()
        }, 300)
    }

    /**
     * Sets the starting description and starts the dot steps, so the first show happens 300 ms
     * later. Any exception, such as building the dialog without a context, is swallowed and no
     * loading appears.
     */
    private fun showLoadingWithAni() {
        try {
            loadingV2DialogTitleNew = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            loadingV2Dialog.showDesc(loadingV2DialogTitleNew)
            loadingV2DialogTitle()
        } catch (ignore: Exception) {
        }
    }

    private fun showLoading() {
        showLoadingWithAni()
    }

    /**
     * Removing the callbacks first stops a pending step from showing the dialog again after it is
     * dismissed.
     */
    private fun hideLoading() {
        loadingV2DialogHandler.removeCallbacksAndMessages(null)
        loadingV2Dialog.dismiss()
    }

    /**
     * onClose receives this fragment and whether an order succeeded.
     */
    interface InnerBuyCallback {
        fun onClose(fragment: Fragment, isPaySuccess: Boolean)
    }
}

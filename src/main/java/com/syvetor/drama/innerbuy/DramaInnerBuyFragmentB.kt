/*
 * Runs a membership purchase page: a looping carousel of dramas and a grid of member goods, both
 * delivered by the presenter, plus payment-way choice, a protocol checkbox and a pulsing confirm
 * button. onViewCreated wires the listeners and asks the presenter for data.
 * carouselDramasCallback builds the pager, and goodsListCallback builds the grid and then clicks
 * the first goods. That click flows into goodsSelectedCallback and checkPayTypeViewShow, which set
 * selectedGoodsConfig and selectedPayType. Confirm runs onConfirmClick, which starts
 * presenter.purchase behind the isPaying guard; orderWithCommodityCallback handles the result, and
 * every way out of the page ends in onCloseCallback.
 */
package com.syvetor.drama.innerbuy

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.syvetor.basis.base.decoration.RecycleViewDivider
import com.syvetor.basis.base.dialog.CoverPageLoadingDialog
import com.syvetor.basis.base.dialog.LoadingV2Dialog
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.widget.RoundImageView
import com.syvetor.drama.R
import com.syvetor.drama.constant.DramaRouterPath
import com.syvetor.drama.model.InnerBuyCommentBean
import com.syvetor.drama.util.DramaStringUtil
import com.syvetor.drama.util.GridSpaceItemDecoration2
import com.syvetor.drama.util.UserGroupTestManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.AdListener
import unnamed.AdLoader2
import unnamed.AdRequest
import unnamed.AppDataStore
import unnamed.AppHelper
import unnamed.BackgroundExecutor2
import unnamed.BlurImageLoader
import unnamed.DimenUtils
import unnamed.DisplayScale
import unnamed.DramaItem
import unnamed.EventTracker
import unnamed.InnerBuyView
import unnamed.NumberUtils
import unnamed.RouteNavigator
import unnamed.StringDecoder
import unnamed.TextStyler
import unnamed.ToastHelper
import unnamed.UserData.MemberInfo.MemberGoods

/**
 * The page is registered under this ARouter path; the two Autowired fields keep their defaults
 * unless route injection fills them.
 */
@Route(path = "/Drama/DramaInnerBuyFragmentB")
class DramaInnerBuyFragmentB : AbDramaInnerBuyFragment<DramaInnerBuyPresenter>(), InnerBuyView {
    /**
     * Read only in orderWithCommodityCallback: a failed purchase offers dramaInnerPlayStayDialog
     * only when this is true and the user is also in the brand list.
     */
    @Autowired(name = "isNewUser")
    @JvmField
    var isNewUser = false

    /**
     * Passed as the page-entry label to every EventTracker call on this page.
     */
    @Autowired(name = "activity_page_entry")
    @JvmField
    var activityPageEntry = ""

    /**
     * Set by goodsSelectedCallback and read by the confirm button, checkPayTypeViewShow and the
     * failure path; stays null until a goods item is clicked, so confirm does nothing but track
     * before that.
     */
    private var selectedGoodsConfig: MemberGoods? = null
    private var viewPagerAdapter: RecyclerView.Adapter<InnerBuyDramaHolder>? = null
    /**
     * Adapter position of the selected carousel page; onPageSelected updates it, and the auto loop
     * and the wrap-around jumps read it.
     */
    private var dramaCurPosition: Int = 0
    /**
     * Becomes true only after a successful order; once set, back and close stop offering the stay
     * dialog.
     */
    private var isPaySuccess = false

    private var blurHelper: BlurImageLoader? = null
    /**
     * isDramaDragging and touchTimeMillis are written by the pager's scroll-state callback;
     * startDramaLoop skips ticks while a drag is active and for 3000 ms after the last drag began.
     */
    private var isDramaDragging = false
    private var touchTimeMillis = 0L
    /**
     * Subscription of the carousel auto-advance timer; disposed before each restart and in
     * onDestroy.
     */
    private var dramaLooper: Disposable? = null
    /**
     * Limits the stay dialog offered by back or close to one showing per fragment instance.
     */
    private var isHadShowStayDialog = false
    /**
     * Toggled by vProtocolSelect, set by the tip dialog's agree action, and reset to false in
     * onViewCreated.
     */
    private var isAgreeProtocol = false
    /**
     * Stays -1 until the first confirm with a known pay type, then holds 2 for PAY_TYPE_2 or 1 for
     * PAY_TYPE_1; it keeps the last value, and onResume acts only when it is 1.
     */
    private var payMode = -1

    var stayDialog: DramaInnerBuyStayDialog? = null
    private var paySuccessDialog: DramaPaySuccessDialog? = null
    var dramaInnerPlayStayDialog: DramaInnerPlayStayDialog? = null
    private var dramaPlayTipDialog: DramaPlayTipDialog? = null
    private var dramaA: AdLoader2? = null

    /**
     * Delayed check scheduled by onResume; onConfirmClick and orderWithCommodityCallback cancel it
     * so a stale check cannot start the member refresh after a result has arrived.
     */
    private var onResumesCheckPayRunnable: Runnable? = null

    /**
     * Builds the dramaA loader with a request bound to the current activity; called only when
     * dramaInnerPlayStayDialog is first created in the failure path.
     */
    private fun initDramaA() {
        val request = AdRequest()
        request.activity = activity
        request.placementId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        dramaA = AdLoader2(request)
    }

    /**
     * Does nothing when dramaA is null. When loaded, it hides the loading dialog, shows the
     * content and immediately closes the page through onCloseCallback(true). On failure it hides
     * the loading dialog and shows a hint that showLoadingAutoHide removes after about one second.
     */
    private fun showDramaA() {
        dramaA?.apply {
            val dramaAInstance = this
            setListener(object : AdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    hideLoading()
                    dramaAInstance.show(activity)
                    onCloseCallback(true)
                }

                override fun onAdShowing() {
                    super.onAdShowing()
                }

                override fun onAdFailed(msg: String?) {
                    super.onAdFailed(msg)
                    hideLoading()
                    showLoadingAutoHide(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                }

                override fun onAdDismissed() {
                    super.onAdDismissed()
                }
            })
            // The listener must be set before this call so the load and fail callbacks are caught.
            showWithDefaultTimeout()
        }
    }

    /**
     * The dialog and its callbacks are built only on the first call; each later call just shows it
     * again. Pay goes to onPayFromStay, leave tracks and closes the page with failure, close only
     * tracks, and show tracks the pop-up.
     */
    private fun showStayDialog() {
        if (stayDialog == null && activity != null) {
            stayDialog = DramaInnerBuyStayDialog(activity!!)
            // Picks the first goods with memberType 1, else the first goods. For example, types
            // [2, 1, 1] give index 1, [2] gives index 0, and an empty list gives null, so no price
            // is set.
            val goodsConfig = mGoodsList.firstOrNull { it.memberType == 1 }
                ?: if (mGoodsList.isNotEmpty()) mGoodsList[0] else null
            goodsConfig?.apply {
                // The price prefers a non-empty firstPrice, then unitPrice, then an empty string.
                stayDialog?.setOpenNowPrice(if (!TextUtils.isEmpty(firstPrice)) firstPrice else (unitPrice ?: ""))
            }
            stayDialog?.apply {
                onPayCallback = Runnable { onPayFromStay(goodsConfig) }
                onLeaveCallback = Runnable {
                    EventTracker.trackPopButtonClick(
                        activityPageEntry,
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                    onCloseCallback(false)
                }
                onCloseCallback = Runnable {
                    EventTracker.trackPopButtonClick(
                        activityPageEntry,
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                }
                onShowCallback = Runnable {
                    EventTracker.trackPopEvent53(
                        activityPageEntry,
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                }
            }
        }
        stayDialog?.show()
    }

    /**
     * Always pays with PAY_TYPE_2, whatever selectedPayType holds; with null goods only the click
     * is tracked.
     */
    private fun onPayFromStay(goodsConfig: MemberGoods?) {
        EventTracker.trackPopButtonClick(
            activityPageEntry,
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        goodsConfig?.apply {
            onConfirmClick(MemberGoods.PAY_TYPE_2, goodsConfig)
        }
    }

    /**
     * These lazy lookups store their first result, null included, so they must first be read after
     * the fragment's view exists; every reader here runs from onViewCreated onward.
     */
    private val backView: View? by lazy { view?.findViewById(R.id.back_view) }
    private val customerServiceView: View? by lazy { view?.findViewById(R.id.customer_service_view) }
    private val dramaCoverBgIv: ImageView? by lazy { view?.findViewById(R.id.drama_cover_bg_iv) }
    private val viewPager: ViewPager2? by lazy { view?.findViewById(R.id.view_pager) }
    /**
     * The RecyclerView that ViewPager2 keeps as child 0, captured in setUpViewPager so padding can
     * be set and page holders found by position.
     */
    private var viewPagerRecyclerView: RecyclerView? = null
    private val dramaNameTv: TextView? by lazy { view?.findViewById(R.id.drama_name_tv) }
    private val dramaDescTv: TextView? by lazy { view?.findViewById(R.id.drama_desc_tv) }
    private val userCommentRecyclerView by lazy { view?.findViewById<RecyclerView>(R.id.user_comment_rv) }
    private var commentAdapter: RecyclerView.Adapter<InnerBuyCommentHolder>? = null
    private val goodsRecyclerView by lazy {
        view?.findViewById<RecyclerView>(R.id.goods_recycler_view)
    }
    private var goodsAdapter: RecyclerView.Adapter<InnerBuyGoodsHolder>? = null
    private val payWayOneAlipayCl: ConstraintLayout? by lazy { view?.findViewById(R.id.pay_way_one_alipay_cl) }
    private val payWayOneWechatCl: ConstraintLayout? by lazy { view?.findViewById(R.id.pay_way_one_wechat_cl) }
    private val payWayTwoLl: LinearLayout? by lazy { view?.findViewById(R.id.pay_way_two_ll) }
    private val payWayTwoAlipayCl: ConstraintLayout? by lazy { view?.findViewById(R.id.pay_way_two_alipay_cl) }
    private val payWayTwoWechatCl: ConstraintLayout? by lazy { view?.findViewById(R.id.pay_way_two_wechat_cl) }
    private val payWayTwoAlipaySelectV: View? by lazy { view?.findViewById(R.id.pay_way_two_alipay_select_v) }
    private val payWayTwoWechatSelectV: View? by lazy { view?.findViewById(R.id.pay_way_two_wechat_select_v) }
    private val confirmTv: TextView? by lazy { view?.findViewById(R.id.confirm_tv) }
    private val protocolTextTv: TextView? by lazy { view?.findViewById(R.id.protocol_text_tv) }
    private val productDescTv: TextView? by lazy { view?.findViewById(R.id.product_desc_tv) }
    private val productDescTv2: TextView? by lazy { view?.findViewById(R.id.product_desc_tv_2) }
    private val vProtocolSelect: View? by lazy { view?.findViewById(R.id.v_protocol_select) } //是否同意协议

    private val tvAlipay: TextView? by lazy { view?.findViewById(R.id.tv_alipay) }
    private val tvWechat: TextView? by lazy { view?.findViewById(R.id.tv_wechat) }
    private val tvAlipay1: TextView? by lazy { view?.findViewById(R.id.tv_alipay1) }
    private val tvWechat1: TextView? by lazy { view?.findViewById(R.id.tv_wechat1) }

    /**
     * Found by id in the fragment layout rather than created as a window. onViewCreated shows it,
     * the confirm path binds it, and onBackPressed lets it consume back first.
     */
    private val dramaCustomer1Dialog: DramaCustomer1Dialog? by lazy { view?.findViewById(R.id.drama_customer_dialog) }

    private var mDramaItemList = mutableListOf<DramaItem?>()
    /**
     * True until the first onPageSelected; on that first selection the holder may not be laid out
     * yet, so showing its cover is posted instead of done at once.
     */
    private var isInitSelected = true
    /**
     * Replaces the drama list, remembers centerPosition as the start page, builds the pager and
     * posts the first auto-loop start to the main handler. An empty list leaves the pager and the
     * loop untouched.
     */
    override fun carouselDramasCallback(dramaItemList: List<DramaItem?>, centerPosition: Int) {
        if (dramaItemList.isNotEmpty()) {
            dramaDefaultSelectedPosition = centerPosition
            mDramaItemList.clear()
            mDramaItemList.addAll(dramaItemList)
            setUpViewPager()
            ComponentManager.getInstance().mainHandler.post { startDramaLoop() }
        } else {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
    }

    /**
     * Start page of the carousel; 1 unless carouselDramasCallback passes a centerPosition.
     */
    private var dramaDefaultSelectedPosition = 1
    /**
     * Shows neighbour pages around the current one. Equal side padding on the inner RecyclerView,
     * with clipToPadding off, lets adjacent pages draw inside the padding, and
     * InnerBuyViewPagerTransformerB styles them.
     */
    private fun setUpViewPager() {
        viewPager?.apply {
            // Keeps one page bound on each side so the peeking neighbours have content.
            offscreenPageLimit = 1
            viewPagerRecyclerView = getChildAt(0) as RecyclerView
            // The side padding comes from the gz_dp_92 dimension and is applied to both sides.
            val dp_135 = DimenUtils.getDimenPixelSize(R.dimen.gz_dp_92)
            viewPagerRecyclerView?.apply {
                setPadding(dp_135, 0, dp_135, 0)
                clipToPadding = false
            }
            setPageTransformer(InnerBuyViewPagerTransformerB())
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    // State 1 is ViewPager2.SCROLL_STATE_DRAGGING; settling and idle both clear
                    // the dragging flag, so auto-advances, which also end in idle, never hold the
                    // loop.
                    if (state == 1) {
                        isDramaDragging = true
                        touchTimeMillis = System.currentTimeMillis()
                    } else {
                        isDramaDragging = false
                    }
                    val size = viewPagerAdapter?.itemCount ?: 0
                    // 停在首尾附近时无动画跳到对应的中间位置，实现循环轮播
                    if (state == ViewPager2.SCROLL_STATE_IDLE && size >= 6) {
                        if (dramaCurPosition == 0) {
                            setCurrentItem(size - 4, false)
                        } else if (dramaCurPosition == 1) {
                            setCurrentItem(size - 3, false)
                        } else if (dramaCurPosition == size - 2) {
                            setCurrentItem(2, false)
                        } else if (dramaCurPosition == size - 1) {
                            setCurrentItem(3, false)
                        }
                    }
                }

                // Hides the cover overlay of the previous holder and shows it on the new one, then
                // shows the new item's texts and the blurred background. Holders not currently
                // bound are skipped by the safe casts.
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    val prevPosition = dramaCurPosition
                    dramaCurPosition = position
                    viewPagerRecyclerView?.apply {
                        (findViewHolderForAdapterPosition(prevPosition) as? InnerBuyDramaHolder)?.hideCoverBg()
                        if (isInitSelected) {
                            post {
                                (findViewHolderForAdapterPosition(dramaCurPosition) as? InnerBuyDramaHolder)?.showCoverBg()
                            }
                        } else {
                            (findViewHolderForAdapterPosition(dramaCurPosition) as? InnerBuyDramaHolder)?.showCoverBg()
                        }
                    }
                    // Guards against a position past the list; such pages leave the texts and
                    // background as they were.
                    if (dramaCurPosition < mDramaItemList.size) {
                        val dramaItem = mDramaItemList[dramaCurPosition]
                        dramaNameTv?.apply {
                            text = dramaItem?.dramaCode() ?: ""
                        }
                        dramaDescTv?.apply {
                            text = dramaItem?.dramaName() ?: ""
                        }
                        dramaCoverBgIv?.apply {
                            // The background changes only for a non-empty dramaTitle; otherwise
                            // the previous blurred image stays.
                            if (!TextUtils.isEmpty(dramaItem?.dramaTitle())) {
                                blurHelper?.showCached(this, dramaItem?.dramaTitle()!!)
                            }
                        }
                    }
                    if (isInitSelected) {
                        isInitSelected = false
                    }
                }
            })
            // The item count equals the list size; binding an out-of-range position passes null,
            // which leaves the holder's views unchanged.
            viewPagerAdapter = object : RecyclerView.Adapter<InnerBuyDramaHolder>() {
                override fun getItemCount(): Int {
                    return mDramaItemList.size
                }

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerBuyDramaHolder {
                    val holderView = LayoutInflater.from(parent.context).inflate(R.layout.gz_drama_inner_buy_drama_holder, parent, false)
                    return InnerBuyDramaHolder(holderView)
                }

                override fun onBindViewHolder(holder: InnerBuyDramaHolder, position: Int) {
                    holder.onBind(if (position < mDramaItemList.size) mDramaItemList[position] else null)
                }
            }
            adapter = viewPagerAdapter
            // Moves to the start page without animation; the selection callback registered above
            // fills in the texts for it.
            setCurrentItem(dramaDefaultSelectedPosition, false)
        }
    }

    private var mCommentList = mutableListOf<InnerBuyCommentBean>()
    /**
     * Fills three fixed comments dated one day back and shows them in a non-scrolling list with a
     * divider. Calendar.add rolls larger fields, so on the first day of a year the date becomes
     * the last day of the previous year.
     */
    private fun setUpUserCommentRecyclerView() {
        val instance = Calendar.getInstance()
        instance.add(Calendar.DAY_OF_YEAR, -1)
        val simpleDateFormat = SimpleDateFormat(StringDecoder.decode(byteArrayOf(), byteArrayOf()), Locale.getDefault())
        val format = simpleDateFormat.format(instance.time)
        mCommentList.clear()
        mCommentList.add(InnerBuyCommentBean(R.drawable.drama_inner_buy_user_head_1, StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), format + StringDecoder.decode(byteArrayOf(), byteArrayOf())))
        mCommentList.add(InnerBuyCommentBean(R.drawable.drama_inner_buy_user_head_2, StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), format + StringDecoder.decode(byteArrayOf(), byteArrayOf())))
        mCommentList.add(InnerBuyCommentBean(R.drawable.drama_inner_buy_user_head_3, StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), format + StringDecoder.decode(byteArrayOf(), byteArrayOf())))
        userCommentRecyclerView?.apply {
            // Vertical scrolling is off so the list lays out fully inside the page instead of
            // scrolling on its own.
            layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean = false
            }
            addItemDecoration(
                RecycleViewDivider(
                    context,
                    1,
                    DisplayScale.dpToPxRounded(1f),
                    DisplayScale.dpToPxRounded(16f),
                    DisplayScale.dpToPxRounded(16f),
                    Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                )
            )
            commentAdapter = object : RecyclerView.Adapter<InnerBuyCommentHolder>() {
                override fun getItemCount(): Int {
                    return mCommentList.size
                }

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerBuyCommentHolder {
                    val holderView = LayoutInflater.from(parent.context).inflate(R.layout.gz_drama_inner_buy_user_comment_holder, parent, false)
                    return InnerBuyCommentHolder(holderView)
                }

                override fun onBindViewHolder(holder: InnerBuyCommentHolder, position: Int) {
                    holder.onBind(mCommentList[position])
                }
            }
            adapter = commentAdapter
        }
    }

    private var mGoodsList = mutableListOf<MemberGoods>()
    /**
     * Replaces the goods and rebuilds the grid, then posts a click on the holder at position 0.
     * The post waits until layout has created holders, and the click runs the normal selection
     * path so a default goods and pay way are chosen. An empty list is ignored.
     */
    override fun goodsListCallback(goodsList: List<MemberGoods>) {
        if (goodsList.isNotEmpty()) {
            mGoodsList.clear()
            mGoodsList.addAll(goodsList)
            setUpGoodsRecyclerView()
            goodsRecyclerView?.apply {
                post {
                    val vh = findViewHolderForAdapterPosition(0)
                    if (vh is InnerBuyGoodsHolder) {
                        vh.itemView.performClick()
                    }
                }
            }
        }
    }

    /**
     * Adapter position of the highlighted goods, -1 while nothing is selected.
     */
    private var mGoodsSelectedPosition = -1
    /**
     * Three-column, non-scrolling grid with 12dp spacing each way; the adapter also starts and
     * stops each holder's countdown as it attaches and detaches.
     */
    private fun setUpGoodsRecyclerView() {
        goodsRecyclerView?.apply {
            layoutManager = object : GridLayoutManager(context, 3) {
                override fun canScrollVertically(): Boolean = false
            }
            addItemDecoration(
                GridSpaceItemDecoration2(
                    3,
                    DimenUtils.getDimenPixelSize(R.dimen.gz_dp_12),
                    DimenUtils.getDimenPixelSize(R.dimen.gz_dp_12)
                )
            )
            goodsAdapter = object : RecyclerView.Adapter<InnerBuyGoodsHolder>() {
                override fun getItemCount(): Int {
                    return mGoodsList.size
                }

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerBuyGoodsHolder {
                    val holderview = LayoutInflater.from(parent.context).inflate(R.layout.gz_drama_inner_buy_goods_holder_b, parent, false)
                    return InnerBuyGoodsHolder(holderview)
                }

                override fun onBindViewHolder(holder: InnerBuyGoodsHolder, position: Int) {
                    // On click, marks this holder, reports its goods, clears the previous visible
                    // highlight and records the new position. For example, tapping item 2 after
                    // item 0 unhighlights item 0 and stores 2; tapping the same item again
                    // unhighlights nothing.
                    holder.itemView.setOnClickListener {
                        holder.setSelected(true)
                        goodsSelectedCallback(mGoodsList[position])
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + mGoodsSelectedPosition
                        if (mGoodsSelectedPosition >= 0 && mGoodsSelectedPosition != position) {
                            // Only a holder still on screen can be cleared; if the old position
                            // has no holder, the lookup returns null and nothing is changed.
                            val lastSelectedPositionVH = findViewHolderForAdapterPosition(mGoodsSelectedPosition)
                            if (lastSelectedPositionVH is InnerBuyGoodsHolder) {
                                lastSelectedPositionVH.setSelected(false)
                            }
                        }
                        mGoodsSelectedPosition = holder.bindingAdapterPosition
                    }
                    holder.onBind(mGoodsList[position])
                    if (UserGroupTestManager.instance.isSpecialUser() && position == 0) {
                        holder.expireTimeCallback = DramaInnerBuyFragmentBOnBindViewHolderStayDialog(this@DramaInnerBuyFragmentB)
                    }
                    holder.expireTimeCallback = DramaInnerBuyFragmentBOnBindViewHolderPlayStayDialog(this@DramaInnerBuyFragmentB)
                }

                // Attaching starts the holder's countdown and detaching disposes it, so only
                // visible goods tick.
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
     * 0 until a pay-way view is clicked; the pay-way listeners write it, including the
     * performClick calls in checkPayTypeViewShow.
     */
    private var selectedPayType = 0
    /**
     * Stores the goods, picks the pay-way layout, puts the price on the confirm button and sets
     * protocol and description views. For memberType 1 with an available user group, device-list
     * users get the checkbox and subDesc in productDescTv2, while others get no protocol and
     * subDesc in productDescTv. Unavailable groups get the device-list layout; other member types
     * get only the single-link protocol text.
     */
    fun goodsSelectedCallback(selectedGoodsConfig: MemberGoods) {
        this.selectedGoodsConfig = selectedGoodsConfig
        selectedGoodsConfig.apply {
            // 动态展示支付方式
            checkPayTypeViewShow(this)
            // firstPrice wins when non-empty, else unitPrice, else an empty string; for example,
            // firstPrice "" and unitPrice "19.9" give "19.9".
            val currentSelectPrice = (if (!TextUtils.isEmpty(firstPrice)) firstPrice else unitPrice) ?: ""
            confirmTv?.text = "$currentSelectPrice${StringDecoder.decode(byteArrayOf(), byteArrayOf())}"
            if (selectedGoodsConfig.memberType == 1) {
                if (UserGroupTestManager.instance.isAvailable()) {
                    if (UserGroupTestManager.instance.isInDeviceIdList()) {
                        protocolTextTv?.visibility = View.VISIBLE
                        vProtocolSelect?.visibility = View.VISIBLE
                        productDescTv?.visibility = View.GONE
                        if (selectedGoodsConfig.subDesc?.isNotEmpty() == true) {
                            productDescTv2?.text = selectedGoodsConfig.subDesc
                            productDescTv2?.visibility = View.VISIBLE
                        } else {
                            // INVISIBLE rather than GONE keeps the row's space so the layout does
                            // not jump between goods.
                            productDescTv2?.visibility = View.INVISIBLE
                        }
                    } else {
                        protocolTextTv?.visibility = View.GONE
                        vProtocolSelect?.visibility = View.GONE
                        if (selectedGoodsConfig.subDesc?.isNotEmpty() == true) {
                            productDescTv?.text = selectedGoodsConfig.subDesc
                            productDescTv?.visibility = View.VISIBLE
                        } else {
                            productDescTv?.visibility = View.GONE
                        }
                        productDescTv2?.visibility = View.INVISIBLE
                    }
                } else {
                    protocolTextTv?.visibility = View.VISIBLE
                    vProtocolSelect?.visibility = View.VISIBLE
                    productDescTv?.visibility = View.GONE
                    if (selectedGoodsConfig.subDesc?.isNotEmpty() == true) {
                        productDescTv2?.text = selectedGoodsConfig.subDesc
                        productDescTv2?.visibility = View.VISIBLE
                    } else {
                        productDescTv2?.visibility = View.INVISIBLE
                    }
                }
                // LinkMovementMethod makes the link spans clickable, and a transparent highlight
                // hides the press tint.
                protocolTextTv?.apply {
                    text = DramaStringUtil.createDualLinkText()
                    movementMethod = LinkMovementMethod.getInstance()
                    highlightColor = Color.TRANSPARENT
                }
            } else {
                productDescTv?.visibility = View.GONE
                productDescTv2?.visibility = View.INVISIBLE
                protocolTextTv?.visibility = View.VISIBLE
                vProtocolSelect?.visibility = View.GONE
                protocolTextTv?.apply {
                    text = DramaStringUtil.createLinkText()
                    movementMethod = LinkMovementMethod.getInstance()
                    highlightColor = Color.TRANSPARENT
                }
            }
            // Tracking is posted so it runs after the current UI work finishes.
            ComponentManager.getInstance().mainHandler.post { trackGoodsSelected(activityPageEntry, this) }
        }
    }

    /**
     * Allows one purchase at a time; onConfirmClick sets it by compare-and-set,
     * orderWithCommodityCallback clears it, and onResume reads it.
     */
    private val isPaying = AtomicBoolean(false)
    /**
     * Cancels any pending resume check first. PAY_TYPE_1 needs AppHelper.isPermissionAllowedFor,
     * otherwise it only toasts. Any other pay type leaves payMode at its previous value, so while
     * payMode is still -1 nothing is bought. The activity and the goods must be non-null.
     */
    private fun onConfirmClick(payType: Int, selectedGoodsConfig: MemberGoods?) {
        this.onResumesCheckPayRunnable?.let { BackgroundExecutor2.cancelTask(it) }
        if (payType == MemberGoods.PAY_TYPE_1 && !AppHelper.isPermissionAllowedFor(context)) {
            ToastHelper.showToast(context, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            return
        }
        activity?.let { currentActivity ->
            selectedGoodsConfig?.apply {
                if (payType == MemberGoods.PAY_TYPE_2) {
                    payMode = 2
                } else if (payType == MemberGoods.PAY_TYPE_1) {
                    payMode = 1
                }
                if (payMode != -1) {
                    // A second tap while a purchase is running finds true and is ignored until the
                    // order callback resets the flag.
                    if (isPaying.compareAndSet(false, true)) {
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        presenter.purchase(currentActivity, commodityId, payMode)
                        showPayLoading()
                    }
                }
            }
        }
    }

    /**
     * Cancels the resume check and hides the pay loading dialog. Success closes the retention
     * dialogs and shows the success dialog; failure toasts the server message or a fixed text. The
     * status string is used only for the final tracking call, and isPaying is cleared on both
     * outcomes so a new confirm can start.
     */
    override fun orderWithCommodityCallback(success: Boolean, value: String?) {
        this.onResumesCheckPayRunnable?.let { BackgroundExecutor2.cancelTask(it) }
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        hidePayLoading()
        val status = if (success) {
            isPaySuccess = true
            dramaInnerPlayStayDialog?.apply {
                if (isShowing) {
                    dismissNoAnimation()
                }
            }
            hideStayDialog()
            showPaySuccessDialog()
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        } else {
            if (TextUtils.isEmpty(value)) {
                ToastHelper.showToast(
                    context,
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            } else {
                ToastHelper.showToast(context, value)
                value ?: ""
            }
        }

        // After a failure, new users in the brand list who chose a memberType 1 goods are offered
        // the play-stay dialog with pay, watch and close choices.
        if (!success && UserGroupTestManager.instance.isInBrandList() && isNewUser) {
            val selectedGoodsConfig = this.selectedGoodsConfig
            if (selectedGoodsConfig != null && selectedGoodsConfig.memberType == 1) {
                // The dialog and the dramaA loader are created together, once.
                if (dramaInnerPlayStayDialog == null) {
                    activity?.let { dramaInnerPlayStayDialog = DramaInnerPlayStayDialog(it) }
                    initDramaA()
                }
                // The open-now price follows the same first-memberType-1 rule as the stay dialog,
                // while the button text uses the price of the goods actually selected.
                val goodsConfig = mGoodsList.firstOrNull { it.memberType == 1 }
                    ?: if (mGoodsList.isNotEmpty()) mGoodsList[0] else null
                goodsConfig?.apply {
                    dramaInnerPlayStayDialog!!.setOpenNowPrice((if (!TextUtils.isEmpty(firstPrice)) firstPrice else unitPrice) ?: "")
                }
                val currentSelectPrice = (if (!TextUtils.isEmpty(selectedGoodsConfig.firstPrice)) selectedGoodsConfig.firstPrice else selectedGoodsConfig.unitPrice) ?: ""
                dramaInnerPlayStayDialog?.apply {
                    onCloseCallback = Runnable {
                        EventTracker.trackPopButtonClick(
                            activityPageEntry,
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        )
                    }
                    // Retries with PAY_TYPE_2 and whatever goods is selected when the button is
                    // tapped.
                    onPayCallback = Runnable {
                        EventTracker.trackPopButtonClick(
                            activityPageEntry,
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        )
                        onConfirmClick(MemberGoods.PAY_TYPE_2, this@DramaInnerBuyFragmentB.selectedGoodsConfig)
                    }
                    // Shows the animated loading hint, then loads dramaA; its load callback hides
                    // the hint and closes the page as success.
                    onLookGGUseCallback = Runnable {
                        EventTracker.trackPopButtonClick(
                            activityPageEntry,
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        )
                        showLoadingWithAni()
                        showDramaA()
                    }
                    onShowCallback = Runnable {
                        EventTracker.trackPopEvent53(
                            activityPageEntry,
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        )
                    }
                    setButtonDesc(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + currentSelectPrice)
                    show()
                }
            }
        }
        isPaying.set(false)
        EventTracker.trackGoodsEventWithSupplier(activityPageEntry, selectedGoodsConfig, status)
    }

    private fun showPayLoading() {
        showLoadingPayWithAni()
    }

    /**
     * Pending ticks must be removed before dismissing, because each tick calls show() and would
     * bring the dialog back.
     */
    private fun hidePayLoading() {
        loadingPayV2DialogHandler.removeCallbacksAndMessages(null)
        loadingPayV2Dialog.dismiss()
    }

    private var loadingV2PayDialogTitleNew = ""
    /**
     * Created on first use with context!!, so the fragment must be attached by then.
     */
    private val loadingPayV2Dialog by lazy {
        CoverPageLoadingDialog(context!!, StringDecoder.decode(byteArrayOf(), byteArrayOf()), false, false)
    }
    private val loadingPayV2DialogHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Shows the starting text, then starts a tick every 300 ms; exceptions are swallowed so a
     * detached context does not crash the page.
     */
    private fun showLoadingPayWithAni() {
        try {
            loadingV2PayDialogTitleNew = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            loadingPayV2Dialog.showDesc(loadingV2PayDialogTitleNew)
            loadingPayV2DialogTitle()
        } catch (_: Exception) {
        }
    }

    private fun loadingPayV2DialogTitle() {
        loadingPayV2DialogHandler.postDelayed({ loadingPayV2DialogTitleTick() }, 300)
    }

    /**
     * Appends a dot each tick until the text contains a fixed marker, then resets it. It
     * reschedules itself and re-shows the dialog every time, running until hidePayLoading or
     * onDestroy clears the handler.
     */
    private fun loadingPayV2DialogTitleTick() {
        if (loadingV2PayDialogTitleNew.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) loadingV2PayDialogTitleNew =
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        else loadingV2PayDialogTitleNew += "."
        loadingPayV2Dialog.apply {
            showDesc(loadingV2PayDialogTitleNew)
            show()
        }
        loadingPayV2DialogTitle()
    }

    /**
     * Every exit path runs through here: it tracks the close and passes the success flag to
     * mInnerBuyCallback, doing nothing more if that callback is null.
     */
    private fun onCloseCallback(isPaySuccess: Boolean) {
        EventTracker.trackPageEvent51(activityPageEntry)
        mInnerBuyCallback?.onClose(this@DramaInnerBuyFragmentB, isPaySuccess)
    }

    /**
     * Ticks every 3000 ms on the main thread and advances one page with animation when allowed.
     * For example, with a drag started at 10.0 s, a tick at 12.5 s is skipped (2.5 − 3 < 0) and
     * one at 13.5 s advances. touchTimeMillis ≤ 0 means no drag yet. No tick moves past the last
     * page; the idle wrap-around moves away from the ends.
     */
    private fun startDramaLoop() {
        dramaLooper?.dispose()
        dramaLooper = Observable.interval(3000, 3000, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (!isDramaDragging && (touchTimeMillis <= 0 || (System.currentTimeMillis() - touchTimeMillis - 3000 >= 0))) {
                    if (dramaCurPosition + 1 < (viewPagerAdapter?.itemCount ?: 0)) {
                        viewPager?.setCurrentItem(dramaCurPosition + 1, true)
                    }
                } else {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + isDramaDragging + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (System.currentTimeMillis() - touchTimeMillis)
                }
            }
    }

    /**
     * For payMode 1, when the user comes back while isPaying is still set, it checks again after
     * 2000 ms and, if still paying, asks the presenter to refresh the member timer. Each resume
     * replaces the earlier pending check.
     */
    override fun onResume() {
        super.onResume()
        if (payMode == 1) {
            onResumesCheckPayRunnable?.let { BackgroundExecutor2.cancelTask(it) }
            if (isPaying.get()) {
                val checkPayRunnable = Runnable {
                    if (isPaying.get()) {
                        presenter.startRefreshMemberUserTimer("")
                    }
                }
                onResumesCheckPayRunnable = checkPayRunnable
                BackgroundExecutor2.runDelayed(checkPayRunnable, 2000)
            }
        }
    }

    /**
     * Tracks the page, sets labels, resets the protocol choice and wires all clicks. It then
     * creates blurHelper before requesting data, because the pager holders and onPageSelected use
     * it to load images. Finally it starts the confirm pulse, shows dramaCustomer1Dialog and
     * builds the comment list.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppDataStore.incrementUsageState()
        view.setOnClickListener { }//View点击事件，不可点击按钮
        activity?.apply {
            BarUtils.setNavBarColor(
                this, ContextCompat.getColor(
                    this, R.color.color_000000
                )
            )
        }
        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + activityPageEntry
        ComponentManager.getInstance().mainHandler.post { EventTracker.trackPageEvent1(activityPageEntry) }
        tvAlipay?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvAlipay1?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvWechat?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvWechat1?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        // Every new view starts with the protocol unaccepted, even if the fragment instance kept a
        // previous true.
        isAgreeProtocol = false
        vProtocolSelect?.setBackgroundResource(R.drawable.drama_inner_buy_protocol_unselect)
        vProtocolSelect?.setOnClickListener {
            isAgreeProtocol = !isAgreeProtocol
            vProtocolSelect?.setBackgroundResource(
                if (isAgreeProtocol) R.drawable.drama_inner_buy_protocol_select
                else R.drawable.drama_inner_buy_protocol_unselect
            )
            if (isAgreeProtocol) {
                EventTracker.trackPageEvent55(activityPageEntry)
            }
        }

        //直接点叉叉关闭时，特殊用户改弹挽留弹窗
        backView?.setOnClickListener {
            // Mirrors onBackPressed: special users get the stay dialog once, and never after a
            // successful payment.
            if (UserGroupTestManager.instance.isSpecialUser() && !isHadShowStayDialog && !isPaySuccess) {
                isHadShowStayDialog = true
                showStayDialog()
                return@setOnClickListener
            }
            onCloseCallback(false)
        }
        customerServiceView?.setOnClickListener {
            RouteNavigator.openPage(DramaRouterPath.getWithdrawPath(), null)
        }
        // The single-way layouts only set the type; the two-way layouts also swap the radio
        // backgrounds.
        payWayOneAlipayCl?.setOnClickListener { selectedPayType = MemberGoods.PAY_TYPE_2 }
        payWayTwoAlipayCl?.setOnClickListener {
            selectedPayType = MemberGoods.PAY_TYPE_2
            payWayTwoAlipaySelectV?.setBackgroundResource(R.drawable.drama_inner_buy_pay_way_selected)
            payWayTwoWechatSelectV?.setBackgroundResource(R.drawable.drama_inner_buy_pay_way_unselected)
        }
        payWayOneWechatCl?.setOnClickListener { selectedPayType = MemberGoods.PAY_TYPE_1 }
        payWayTwoWechatCl?.setOnClickListener {
            selectedPayType = MemberGoods.PAY_TYPE_1
            payWayTwoAlipaySelectV?.setBackgroundResource(R.drawable.drama_inner_buy_pay_way_unselected)
            payWayTwoWechatSelectV?.setBackgroundResource(R.drawable.drama_inner_buy_pay_way_selected)
        }
        // Always tracks, then needs a selected goods. memberType 1 users in an available group
        // must be in the device list and have agreed, or they see the tip dialog. Available users
        // outside the device list get dramaCustomer1Dialog bound instead of a direct purchase.
        // Everyone else purchases directly.
        confirmTv?.setOnClickListener {
            EventTracker.trackGoodsEvent3(activityPageEntry, selectedGoodsConfig)
            selectedGoodsConfig?.apply {
                if (selectedGoodsConfig?.memberType == 1) {
                    if (UserGroupTestManager.instance.isAvailable()) {
                        if (UserGroupTestManager.instance.isInDeviceIdList()) {
                            if (isAgreeProtocol) {//支持勾选协议
                                onConfirmClick(selectedPayType, selectedGoodsConfig)
                            } else {
                                // The tip dialog is created once; its two callbacks are reassigned
                                // on each click with the same actions.
                                if (dramaPlayTipDialog == null && activity != null) {
                                    dramaPlayTipDialog = DramaPlayTipDialog(activity!!)
                                }
                                dramaPlayTipDialog?.cancelRunnable = Runnable {
                                    EventTracker.trackPopButtonClick(
                                        activityPageEntry,
                                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                    )
                                }
                                // Agreeing in the dialog ticks the checkbox and purchases at once,
                                // so the user does not need to tap confirm again.
                                dramaPlayTipDialog?.agreeRunnable = Runnable {
                                    EventTracker.trackPopButtonClick(
                                        activityPageEntry,
                                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                    )
                                    isAgreeProtocol = true
                                    vProtocolSelect?.setBackgroundResource(R.drawable.drama_inner_buy_protocol_select)
                                    onConfirmClick(selectedPayType, selectedGoodsConfig)
                                }
                                EventTracker.trackPopEvent53(
                                    activityPageEntry,
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                )
                                dramaPlayTipDialog?.show()
                            }
                        } else {
                            dramaCustomer1Dialog?.bind(selectedGoodsConfig, activityPageEntry)
                        }
                    } else {
                        onConfirmClick(selectedPayType, selectedGoodsConfig)
                    }
                } else {
                    onConfirmClick(selectedPayType, selectedGoodsConfig)
                }
            }
        }
        // A View holds one click listener, so this replaces the one set on customerServiceView
        // above, and this one is what runs.
        view.findViewById<View>(R.id.customer_service_view).setOnClickListener {
            DramaRouterPath.openWithdrawPage(
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        }
        blurHelper = BlurImageLoader(8f, 0.8f)
        presenter.requestCarouselDramas()
        presenter.loadGoodsList()
        startConfirmBtnAnimator()
        activity?.apply {
            // The lambda reads selectedPayType and selectedGoodsConfig when it runs, not now, so
            // it buys whatever is selected at that time.
            dramaCustomer1Dialog?.show(this, Runnable { onConfirmClick(selectedPayType, selectedGoodsConfig) })
        }
        setUpUserCommentRecyclerView()
        AppDataStore.markToday()
    }

    /**
     * Pulses the confirm button between scale 1 and 1.05 around its centre, 300 ms each way,
     * forever. The animation is built only once, and a started one is cancelled before restarting.
     */
    private fun startConfirmBtnAnimator() {
        confirmTv?.apply {
            if (animation == null) {
                animation = ScaleAnimation(1f, 1.05f, 1f, 1.05f, Animation.RELATIVE_TO_SELF, .5F, Animation.RELATIVE_TO_SELF, .5F)
                animation.duration = 300
                animation.repeatMode = Animation.REVERSE
                animation.repeatCount = Animation.INFINITE
            }
            if (animation.hasStarted()) {
                animation.cancel()
            }
            animation.start()
        }
    }

    override fun layoutResID(): Int {
        return R.layout.gz_drama_inner_buy_fragment_b
    }

    private fun trackGoodsSelected(activityPageEntry: String, goodsConfig: MemberGoods) {
        EventTracker.trackGoodsEvent2(activityPageEntry, goodsConfig)
    }

    /**
     * Always consumes back. An open dramaCustomer1Dialog closes first, then special users get the
     * stay dialog once, and otherwise the page closes with failure.
     */
    override fun onBackPressed(): Boolean {
        if (dramaCustomer1Dialog?.dismissAnimated() == true) {
            return true
        }
        if (UserGroupTestManager.instance.isSpecialUser() && !isHadShowStayDialog && !isPaySuccess) {
            isHadShowStayDialog = true
            showStayDialog()
            return true
        }
        onCloseCallback(false)
        return true
    }

    /**
     * Stops the pulse, the carousel timer and the pay-loading ticks, clears the blur cache and
     * drops the success dialog.
     */
    override fun onDestroy() {
        super.onDestroy()
        blurHelper?.clearCache()
        confirmTv?.clearAnimation()
        dramaLooper?.dispose()
        loadingPayV2DialogHandler.removeCallbacksAndMessages(null)
        paySuccessDialog?.dismiss()
        paySuccessDialog = null
    }

    /**
     * When the goods supports both ways, it shows the two-way row and picks a type. It uses
     * resolvePayType when defaultPayType is non-zero, falls back to PAY_TYPE_2 when PAY_TYPE_1
     * lacks permission and the goods lists PAY_TYPE_2, and turns anything else into PAY_TYPE_1.
     * The performClick then updates the radio. A goods with neither way leaves views and type
     * unchanged.
     */
    private fun checkPayTypeViewShow(goodsConfig: MemberGoods) {
        if (goodsConfig.hasPayType2() && goodsConfig.hasPayType1()) {
            payWayOneAlipayCl?.visibility = View.GONE
            payWayOneWechatCl?.visibility = View.GONE
            payWayTwoLl?.visibility = View.VISIBLE

            // goodsSelectedCallback stores the goods before calling here, so this field is the
            // same goods as the argument.
            if (selectedGoodsConfig != null && selectedGoodsConfig?.defaultPayType != 0) {
                selectedPayType = selectedGoodsConfig!!.resolvePayType()
                if (selectedPayType == MemberGoods.PAY_TYPE_1 && !AppHelper.isPermissionAllowedFor(
                        context
                    )
                ) {
                    if (selectedGoodsConfig!!.payTypes.contains(MemberGoods.PAY_TYPE_2)) {
                        selectedPayType = MemberGoods.PAY_TYPE_2
                    }
                }
            }
            // For example, defaultPayType 0 with selectedPayType still 0 becomes PAY_TYPE_1, while
            // a previous PAY_TYPE_2 carries over unchanged.
            if (selectedPayType != MemberGoods.PAY_TYPE_2 && selectedPayType != MemberGoods.PAY_TYPE_1) {
                selectedPayType = MemberGoods.PAY_TYPE_1
            }

            if (selectedPayType == MemberGoods.PAY_TYPE_1) {
                payWayTwoWechatCl?.performClick()
            } else {
                payWayTwoAlipayCl?.performClick()
            }
        } else if (goodsConfig.hasPayType2()) {
            payWayOneAlipayCl?.visibility = View.VISIBLE
            payWayOneAlipayCl?.performClick()
            payWayOneWechatCl?.visibility = View.GONE
            payWayTwoLl?.visibility = View.GONE
        } else if (goodsConfig.hasPayType1()) {
            payWayOneAlipayCl?.visibility = View.GONE
            payWayOneWechatCl?.visibility = View.VISIBLE
            payWayOneWechatCl?.performClick()
            payWayTwoLl?.visibility = View.GONE
        }
    }

    private var loadingV2DialogTitleNew = ""
    /**
     * Non-cancelable, so only hideLoading removes it; context!! requires the fragment to be
     * attached on first use.
     */
    private val loadingV2Dialog by lazy {
        val dialog = LoadingV2Dialog(context!!, ContextCompat.getColor(context!!, R.color.color_000000)).apply {
            setCancelable(false)
        }
        return@lazy dialog
    }

    private val loadingV2DialogHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Shows after a 300 ms delay and cancels any earlier pending show, so a hideLoading within 300
     * ms means it never appears.
     */
    private fun showLoading(hint: String) {
        try {
            loadingV2DialogHandler.removeCallbacksAndMessages(null)
            loadingV2DialogHandler.postDelayed(
                {
                    loadingV2Dialog.setHint(hint)
                    loadingV2Dialog.show()
                },
                300
            )
        } catch (_: Exception) {
        }
    }

    private val loadingV2DialogNoADHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * The hide fires 1000 ms after the call while the show waits 300 ms, so the hint is visible
     * for about 700 ms.
     */
    private fun showLoadingAutoHide(hint: String) {
        showLoading(hint)
        loadingV2DialogNoADHandler.removeCallbacksAndMessages(null)
        loadingV2DialogNoADHandler.postDelayed(
            {
                hideLoading()
            },
            1000
        )
    }

    /**
     * Clears the same handler the hint ticks use, so it stops the dot animation as well as any
     * pending show.
     */
    private fun hideLoading() {
        try {
            loadingV2DialogHandler.removeCallbacksAndMessages(null)
            loadingV2Dialog.setHint("")
            loadingV2Dialog.dismiss()
        } catch (_: Exception) {
        }
    }

    /**
     * The first tick after 300 ms shows the dialog; ticks then repeat until hideLoading clears the
     * handler.
     */
    private fun showLoadingWithAni() {
        try {
            loadingV2DialogTitleNew = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            loadingV2Dialog.setHint(loadingV2DialogTitleNew)
            loadingV2DialogTitle()
        } catch (_: Exception) {
        }
    }

    private fun loadingV2DialogTitle() {
        loadingV2DialogHandler.postDelayed({ loadingV2DialogTitleTick() }, 300)
    }

    /**
     * Same dot cycle as the pay-loading tick, but on loadingV2Dialog and its handler.
     */
    private fun loadingV2DialogTitleTick() {
        if (loadingV2DialogTitleNew.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) loadingV2DialogTitleNew =
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        else loadingV2DialogTitleNew += "."
        loadingV2Dialog.setHint(loadingV2DialogTitleNew)
        loadingV2Dialog.show()
        loadingV2DialogTitle()
    }

    /**
     * Creates the presenter and sets its view explicitly before returning it.
     */
    override fun newBasePresenter(): DramaInnerBuyPresenter {
        val basePresenter = DramaInnerBuyPresenter(this)
        basePresenter.view = this
        return basePresenter
    }

    /**
     * Drama item
     */
    inner class InnerBuyDramaHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val playCountTv: TextView? by lazy { itemView.findViewById(R.id.play_count_tv) }
        private val coverRiv: RoundImageView? by lazy { itemView.findViewById(R.id.cover_riv) }
        private val coverBgV: View? by lazy { itemView.findViewById(R.id.cover_bg_v) }

        fun onBind(item: DramaItem?) {
            item?.apply {
                coverRiv?.apply {
                    if (!TextUtils.isEmpty(dramaTitle())) {
                        // The blur is loaded only for a non-empty dramaTitle; if blurHelper is
                        // null, nothing is loaded.
                        blurHelper?.loadBlurred(itemView.context, this, dramaTitle())
                    }
                }
                playCountTv?.apply {
                    text = NumberUtils.formatLargeNumber(heatNum)
                }
            }
        }

        /**
         * Toggling between VISIBLE and INVISIBLE keeps the cover's space fixed as selection moves.
         */
        fun showCoverBg() {
            coverBgV?.apply {
                visibility = View.VISIBLE
            }
        }

        fun hideCoverBg() {
            coverBgV?.apply {
                visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Comment item
     */
    class InnerBuyCommentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val userHeadIv: ImageView? by lazy { itemView.findViewById(R.id.user_head_iv) }
        private val userNameTv: TextView? by lazy { itemView.findViewById(R.id.user_name_tv) }
        private val userCommentTv: TextView? by lazy { itemView.findViewById(R.id.user_comment_tv) }
        private val timeTv: TextView? by lazy { itemView.findViewById(R.id.time_tv) }

        /**
         * Copies the four comment fields straight into the views.
         */
        fun onBind(item: InnerBuyCommentBean) {
            item.apply {
                userHeadIv?.setImageResource(headResId)
                userNameTv?.text = name
                userCommentTv?.text = comment
                timeTv?.text = time
            }
        }
    }

    /**
     * Goods item
     */
    class InnerBuyGoodsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val goodsTagTv: TextView? by lazy { itemView.findViewById(R.id.goods_tag_tv) }
        private val itemBgCl: ConstraintLayout? by lazy { itemView.findViewById(R.id.item_bg_cl) }
        private val goodsNameTv: TextView? by lazy { itemView.findViewById(R.id.goods_name_tv) }
        private val goodsPriceTv: TextView? by lazy { itemView.findViewById(R.id.goods_price_tv) }
        private val goodsOriginPriceTv: TextView? by lazy { itemView.findViewById(R.id.goods_origin_price_tv) }
        private val goodsPriceSignTv: TextView? by lazy { itemView.findViewById(R.id.goods_price_sign_tv) }
        private var mBean: MemberGoods? = null
        private val originPriceSelectedColor = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        private val originPriceUnSelectedColor = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

        @SuppressLint("UseCompatLoadingForDrawables")
        fun onBind(item: MemberGoods) {
            this.mBean = item
            // The hot drawable is shown only when item.icon equals a fixed string; otherwise the
            // drawables are cleared so a recycled card does not keep it.
            if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == item.icon) {
                goodsTagTv?.setCompoundDrawablesWithIntrinsicBounds(itemView.context.getDrawable(R.drawable.drama_inner_buy_hot), null, null, null)
            } else {
                goodsTagTv?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
            if (TextUtils.isEmpty(item.tips)) {
                goodsTagTv?.visibility = View.GONE
            } else {
                goodsTagTv?.text = item.tips
                goodsTagTv?.visibility = View.VISIBLE
            }
            goodsPriceSignTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            // Falls back to commodityName when showCommodityName is empty.
            goodsNameTv?.text = if (!TextUtils.isEmpty(item.showCommodityName)) item.showCommodityName else
                item.commodityName
            goodsPriceTv?.apply {
                val currentSelectPrice = if (!TextUtils.isEmpty(item.firstPrice)) item.firstPrice else item.unitPrice
                text = currentSelectPrice ?: ""
            }
            TextStyler.applyGradient(goodsPriceTv, StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }

        /**
         * Special users count down a stored expire time that is shared by all memberType 1 goods;
         * others use each goods' own expireTime.
         */
        fun onViewAttachedToWindow() {
            if (UserGroupTestManager.instance.isSpecialUser()) {
                checkExpireTimber2()
            } else {
                checkExpireTimber()
            }
        }

        /**
         * A null or past expireTime counts as expired. In that case the card shows the original
         * price struck through, or a fixed text without the strike when there is none; otherwise
         * the countdown starts.
         */
        private fun checkExpireTimber() {
            if ((mBean?.expireTime ?: 0) <= System.currentTimeMillis()) {
                stopTimber()
                if (TextUtils.isEmpty(mBean?.originalPrice)) {
                    goodsOriginPriceTv?.paint?.flags = 0
                    goodsOriginPriceTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                } else {
                    goodsOriginPriceTv?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
                    goodsOriginPriceTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + mBean?.originalPrice
                }
            } else {
                startTimber(
                    mBean?.expireTime
                        ?: 0
                )
            }
        }

        /**
         * Goods other than memberType 1 just show the price. memberType 1 reads the stored expire
         * time and refreshes it when 10 minutes (600000 ms) or less remain. For example, 9 minutes
         * left triggers a refresh and the new value is used.
         */
        private fun checkExpireTimber2() {
            if (mBean?.memberType != 1) {
                stopTimber()
                if (TextUtils.isEmpty(mBean?.originalPrice)) {
                    goodsOriginPriceTv?.paint?.flags = 0
                    goodsOriginPriceTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                } else {
                    goodsOriginPriceTv?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
                    goodsOriginPriceTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + mBean?.originalPrice
                }
                return
            }
            var expireTime = AppDataStore.getExpireTime()
            if (expireTime - System.currentTimeMillis() <= 10 * 60 * 1000) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                AppDataStore.refreshExpireTime()
                expireTime = AppDataStore.getExpireTime()
            }
            startTimber(expireTime)
        }

        private var timberDisposable: Disposable? = null

        @SuppressLint("")
        private fun startTimber(expireTime: Long) {
            timberDisposable =
                Observable.interval(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        val delta = expireTime - System.currentTimeMillis()
                        if (delta > 0) {
                            val d: Long = delta / (1000 * 60 * 60 * 24)
                            val h = delta / (1000 * 60 * 60) - d * 24
                            val m = delta / (1000 * 60) - d * 24 * 60 - h * 60
                            val s = (delta
                                    / 1000) - d * 24 * 60 * 60 - h * 60 * 60 - m * 60
                            val fromTime = StringBuilder().append(if (h < 10) "0$h" else h).append(':').append(if (m < 10) "0$m" else m).append(':').append(if (s < 10) "0$s" else s).toString()
                            goodsOriginPriceTv?.paint?.flags = 0
                            goodsOriginPriceTv?.text = fromTime
                            // Only special or brand-list users forward the tick to
                            // expireTimeCallback.
                            if (UserGroupTestManager.instance.isSpecialUser()) {
                                expireTimeCallback?.invoke(fromTime)
                            } else if (UserGroupTestManager.instance.isInBrandList()) {
                                expireTimeCallback?.invoke(fromTime)
                            }
                        } else {
                            goodsOriginPriceTv?.paint?.flags = 0
                            goodsOriginPriceTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            if (UserGroupTestManager.instance.isSpecialUser()) {
                                expireTimeCallback?.invoke(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                            } else if (UserGroupTestManager.instance.isInBrandList()) {
                                expireTimeCallback?.invoke(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                            }
                            // At expiry it shows a fixed text, reports it once and disposes
                            // itself.
                            timberDisposable?.dispose()
                        }
                    }
        }

        fun onViewDetachedFromWindow() {
            stopTimber()
        }

        private fun stopTimber() {
            timberDisposable?.dispose()
        }

        /**
         *  商品有效期回调
         */
        var expireTimeCallback: ((expireTime: String) -> Unit)? = null

        /**
         * Swaps both the card background and the origin-price colour; only click handlers call
         * this, not binding.
         */
        fun setSelected(selected: Boolean) {
            if (selected) {
                itemBgCl?.setBackgroundResource(R.drawable.drama_inner_buy_goods_selected_bg_b)
                goodsOriginPriceTv?.setTextColor(originPriceSelectedColor)
            } else {
                itemBgCl?.setBackgroundResource(R.drawable.drama_inner_buy_goods_unselected_bg_b)
                goodsOriginPriceTv?.setTextColor(originPriceUnSelectedColor)
            }
        }
    }

    /**
     * Created once, and only while an activity is present; closing it ends the page with success.
     */
    private fun showPaySuccessDialog() {
        if (paySuccessDialog == null) {
            if (activity != null) {
                paySuccessDialog = DramaPaySuccessDialog(activity!!)
                paySuccessDialog?.closeRunnable = Runnable { onCloseCallback(true) }
            }
        }
        paySuccessDialog?.show()
    }

    /**
     * Does nothing if the stay dialog was never created.
     */
    private fun hideStayDialog() {
        if (stayDialog != null) {
            stayDialog?.dismiss()
        }
    }
}

/*
 * Shows one heat-type category of dramas as a two-column grid. The grid is filled either from a
 * preset dramaList or through the presenter, and the callback copies the matching category's items
 * into mDramaList and refreshes the adapter. The adapter keeps pageItemViewHolder as the list of
 * live holders, so resume and scroll-stop events can be passed on to them. Scrolling fades in the
 * RecyclerView background over gradientHeight pixels. In the category with order 0, the first card
 * can run a new-user light animation, which bind or resume starts and which a click or a
 * NewUserAnimatorEvent stops.
 */
package com.syvetor.drama.home

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.syvetor.basis.base.dialog.LoadingV2Dialog
import com.syvetor.drama.R
import com.syvetor.drama.base.BaseViewHolder
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.play.DramaPlayActivity
import com.syvetor.drama.util.DramaUtil
import com.syvetor.drama.util.GridSpaceItemDecoration
import com.syvetor.drama.util.OperateModeUtil
import com.syvetor.drama.util.UserUtil
import com.syvetor.drama.view.LightAnimatorView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsTracker2
import unnamed.DimenUtils
import unnamed.DramaEventTracker
import unnamed.DramaItem
import unnamed.HeatDrama
import unnamed.MediaLoader
import unnamed.NewUserAnimatorEvent
import unnamed.NewUserGuideEvent
import unnamed.StringDecoder

class DramaHomeDetailFragmentB: BaseDramaHomeDetailFragment() {

    // 页面状态
    var dramaList : List<HeatDrama>? = null
    /**
     * Category position read from arguments; 0 turns on the pending-pair and new-user animation
     * logic for the first card.
     */
    private var mTypeOrder = 0
    /**
     * Running sum of onScrolled deltas, used as the current vertical offset; nothing else changes
     * it.
     */
    private var recyclerViewScrollY = 0
    /**
     * Compared with HeatDrama.typeName to choose which category's items are shown; stays empty if
     * the argument is missing.
     */
    private var mTypeName: String = ""
    /**
     * Holders are added on creation, moved to the end on bind and removed on recycle, so only live
     * holders get onResume and onScrollStop.
     */
    private val pageItemViewHolder = mutableListOf<BaseViewHolder>() // 记录最后显示过的ViewHolder
    /**
     * Starts at -1, so the first IDLE state after creation already counts as a scroll stop.
     */
    var recyclerViewOnScrollStateChangedLastState = -1
    /**
     * Scroll distance over which the background alpha rises from 0 to 255.
     */
    private val gradientHeight = DimenUtils.getDimenPixelSize(R.dimen.gz_dp_584)

    // 子View
    private val mRecyclerView
        get() = view?.findViewById<RecyclerView>(R.id.recycler_view)
    /**
     * Built on first use from the host activity; activity!! throws if the fragment is not attached
     * at that moment.
     */
    private val loadingV2Dialog by lazy {
        val dialog = LoadingV2Dialog(activity!!, ContextCompat.getColor(activity!!, R.color.color_ffffff))
        dialog.setCancelable(false)
        dialog
    }
    /**
     * Main-thread handler that delays showing the dialog and lets hideLoading cancel a show that
     * is still pending.
     */
    private val loadingV2DialogHandler by lazy {
        Handler(Looper.getMainLooper())
    }
    private var mAdapter: RecyclerView.Adapter<BaseViewHolder>? = null
    override fun layoutResID(): Int {
        return R.layout.gz_drama_home_detail_fragment
    }

    /**
     * Registration follows attach/detach, so stopNewUserAnimator only receives events while the
     * fragment is attached.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        val resumeText = mTypeName + StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // Passes resume to the live holders so the first card can re-check whether its animation
        // should run.
        pageItemViewHolder.forEach {
            it.onResume()
        }
    }

    /**
     * Links presenter and fragment both ways before the presenter is used.
     */
    override fun newBasePresenter(): DramaHomeDetailPresenter {
        return DramaHomeDetailPresenter().apply {
            this@DramaHomeDetailFragmentB.presenter = this
            this.view = this@DramaHomeDetailFragmentB
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments come from newInstance; missing values fall back to "" and 0.
        arguments?.let {
            mTypeName = it.getString(TYPE_NAME) ?: ""
            mTypeOrder = it.getInt(TYPE_ORDER, 0)
        }
        // The adapter must exist before requestData, because a preset dramaList is delivered
        // synchronously and the callback notifies mAdapter.
        initRecyclerView()
        requestData()
    }

    private fun initRecyclerView() {
        mRecyclerView?.layoutManager = getGridLayoutManager(2)
        // Spacing decoration is built for the same span count of 2 as the layout manager.
        mRecyclerView?.addItemDecoration(GridSpaceItemDecoration(2,
                DimenUtils.getDimenPixelSize(R.dimen.gz_dp_10),
                DimenUtils.getDimenPixelSize(R.dimen.gz_dp_4),
                DimenUtils.getDimenPixelSize(R.dimen.gz_dp_12),
                DimenUtils.getDimenPixelSize(R.dimen.gz_dp_12)
        )
        )
        mAdapter = object: RecyclerView.Adapter<BaseViewHolder>() {
            override fun getItemCount(): Int {
                return mDramaList.size
            }

            override fun getItemViewType(position: Int): Int {
                // The view type decides in onCreateViewHolder whether a case-number holder or a
                // drama card is built.
                return getRecyclerViewItemViewType(position)
            }

            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                // Drama cards also receive the category name as their row name; other holders use
                // the base bind.
                if (holder is DramaHolderB) {
                    holder.onBind(mDramaList[position], mTypeName, position)
                } else {
                    holder.onBind(mDramaList[position], position)
                }
                // Removing first keeps each holder in the list once even though onCreateViewHolder
                // already added it.
                pageItemViewHolder.remove(holder)
                pageItemViewHolder.add(holder)
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
                val viewHolder = if(isHolderTypeCaseNumber(viewType)){
                    getDramaCaseNumberHolder(parent)
                }else {
                    DramaHolderB(LayoutInflater.from(parent.context).inflate(R.layout.gz_drama_holder_home_detail_b, parent, false))
                }
                pageItemViewHolder.add(viewHolder)
                // Gives the holder the RecyclerView, which its click handler uses to find the card
                // at position 0.
                viewHolder.recyclerView = mRecyclerView
                return viewHolder
            }

            override fun onViewRecycled(holder: BaseViewHolder) {
                super.onViewRecycled(holder)
                // Recycled holders stop receiving onResume and onScrollStop.
                pageItemViewHolder.remove(holder)
            }
        }

        mRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                recyclerViewScrollY += dy
                // Values above gradientHeight are capped at 255; otherwise it scales linearly,
                // with the multiplication done before the integer division, e.g. 150 of 600 px
                // gives 255*150/600 = 63.
                val alpha = if (recyclerViewScrollY > gradientHeight) 255 else 255 * recyclerViewScrollY / gradientHeight
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val scrollText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + recyclerViewScrollY + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + gradientHeight + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + alpha
                // Nothing happens when the RecyclerView has no background.
                recyclerView.background?.alpha = alpha
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 当滑动停止时回调
                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerViewOnScrollStateChangedLastState != RecyclerView.SCROLL_STATE_IDLE) {
                    pageItemViewHolder.forEach { it.onScrollStop() }
                }
                recyclerViewOnScrollStateChangedLastState = newState
            }
        })
        // Starts fully transparent to match a scroll offset of 0.
        mRecyclerView?.background?.alpha = 0

        mRecyclerView?.adapter = mAdapter
    }

    /**
     * Only a category whose typeName equals mTypeName and that has items replaces the list; null
     * or empty items keep the old list, and when several categories match, the last one wins.
     */
    override fun allDramaListByHeatTypeCallback(data: List<HeatDrama>) {
        data.forEach {
            if (it.typeName == mTypeName) {
                if (it.items != null && it.items.isNotEmpty()) {
                    mDramaList.clear()
                    mDramaList.addAll(it.items)
                    // Runs after the new items are in place and before the adapter is notified.
                    checkCaseNumberItemAdd()
                    mAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    private fun requestData() {
        // A preset list is used as is, with no presenter request.
        if(dramaList != null) {
            allDramaListByHeatTypeCallback(dramaList!!)
        } else {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val requestText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + mTypeName + StringDecoder.decode(byteArrayOf(), byteArrayOf())
            presenter.requestAllDramaListByHeatType()
        }
    }

    /**
     * Runs on the main thread; the findViewHolderForAdapterPosition result is null when position 0
     * is not laid out, and the is-check then skips it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun stopNewUserAnimator(event: NewUserAnimatorEvent) {
        if (mTypeOrder == 0) {
            mRecyclerView?.findViewHolderForAdapterPosition(0).let {
                if (it is DramaHolderB) {
                    it.stopNewUserAnimator()
                }
            }
        }
    }

    /**
     * Clears any pending show and shows the dialog only after 300 ms, so short operations never
     * show it; exceptions are swallowed.
     */
    private fun showLoading(hint: String) {
        try {
            loadingV2DialogHandler.removeCallbacksAndMessages(null)
            loadingV2DialogHandler.postDelayed({
                loadingV2Dialog.setHint(hint)
                loadingV2Dialog.show()
            }, 300)
        } catch (e: Exception) {
        }
    }

    /**
     * Removing callbacks first cancels a show still inside its 300 ms delay, so it never appears
     * after the dismiss.
     */
    private fun hideLoading() {
        try {
            loadingV2DialogHandler.removeCallbacksAndMessages(null)
            loadingV2Dialog.setHint("")
            loadingV2Dialog.dismiss()
        } catch (e: Exception) {
        }
    }

    /**
     * Grid card for one drama: it fills its views, opens playback on click and manages the
     * new-user light overlay.
     */
    inner class DramaHolderB(itemView: View) : BaseViewHolder(itemView) {

        /**
         * View lookups are lazy and nullable, so a layout without a view just skips that field.
         */
        val coverRiv by lazy {
            itemView.findViewById<ImageView?>(R.id.cover_riv)
        }
        val noV by lazy {
            itemView.findViewById<View?>(R.id.no_v)
        }
        val getMoneyDescTv by lazy {
            itemView.findViewById<TextView?>(R.id.get_money_desc_tv)
        }
        val tipTv by lazy {
            itemView.findViewById<TextView?>(R.id.tip_tv)
        }
        val titleTv by lazy {
            itemView.findViewById<TextView?>(R.id.title_tv)
        }
        val descTv by lazy {
            itemView.findViewById<TextView?>(R.id.desc_tv)
        }
        // 灯光动画
        var lightAnimatorView: LightAnimatorView? = null

        /**
         * Binds one drama at a 0-based position; position 0 of order 0 is also registered with
         * DramaUtil as a pending pair with its row name.
         */
        @SuppressLint("")
        fun onBind(bean: DramaItem, rowName:String, position: Int) {
            super.onBind(bean, position)
            if (mTypeOrder == 0 && position == 0) {
                DramaUtil.setPendingPair(Pair(bean, rowName))
            }
            moduleName = rowName + StringDecoder.decode(byteArrayOf(), byteArrayOf())
            // Module order is 1-based, e.g. position 0 becomes 1.
            moduleOrder = position + 1

            if (position < 3) {
                noV?.background
            }
            noV?.let {
                // Rank background depends on the position.
                DramaUtil.showRankBg(it, position)
            }
            tipTv?.let {
                DramaUtil.showTypeTip(it, bean.gzType, bean.gzdpDrama.type)
            }

            MediaLoader.loadImage(itemView.context, coverRiv, bean.gzdpDrama.coverImage)
            titleTv?.text = bean.gzdpDrama.title
            // Shows the title instead of the description when the description contains the decoded
            // marker string.
            descTv?.text = if (bean.gzdpDrama.description.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) bean.gzdpDrama.title else bean.gzdpDrama.description
            itemView.setOnClickListener {
                // Tracks the click with a 1-based position before opening the play screen.
                DramaEventTracker.trackDramaInit(bean, mTypeName + StringDecoder.decode(byteArrayOf(), byteArrayOf()), position+1)
                if(it != null){
                    val dramaId = bean.gzdpDrama.id.toString()
                    val rowIdNew = mTypeName + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    DramaPlayActivity.openDramaPlay(dramaId, rowIdNew,  position+1, "", itemView.context)
                    // Mode five always tracks the drama entry; mode four tracks it only when the
                    // withdraw-guide test-group check reports active.
                    if (OperateModeUtil.getInstance().isModeFiveActive()) {
                        AnalyticsTracker2.trackDramaEnter(bean)
                    } else if (OperateModeUtil.getInstance().isModeFourActive()) {
                        UserUtil.isWithdrawGuideTestGroup { active ->
                            if (active) {
                                AnalyticsTracker2.trackDramaEnter(bean)
                            }
                        }
                    }
                }
                // Tapping any card in the order-0 category stops the first card's animation.
                if (mTypeOrder == 0) {
                    recyclerView?.findViewHolderForAdapterPosition(0).let {
                        if (it is DramaHolderB) {
                            it.stopNewUserAnimator()
                        }
                    }
                }
            }
            // Reward text is episode total times episode balance, truncated by toInt, e.g. 80
            // episodes at 0.5 gives 40.
            DataCenter.getInstance().getEpisodeBalanceAward { episodeBalance ->
                getMoneyDescTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())+"${(bean.gzdpDrama.total*episodeBalance).toInt()}"+""
            }

            checkNewUserAnimator(position)

        }

        /**
         * Only position 0 in order 0 may animate; every other bind stops it, which also clears an
         * overlay left on a reused holder.
         */
        private fun checkNewUserAnimator(position: Int) {
            if (mTypeOrder != 0) {
                stopNewUserAnimator()
                return
            }
            if (position != 0) {
                stopNewUserAnimator()
            } else {
                UserUtil.needShowNewUserGuide { needShowNewUserGuide, guideModel ->
                    if (needShowNewUserGuide) {
                        startNewUserAnimator()
                        // Guide model 2 also posts a NewUserGuideEvent with this card's view and
                        // the pixel size of gz_dp_8.
                        if (guideModel == 2) {
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            EventBus.getDefault().post(NewUserGuideEvent(itemView, DimenUtils.getDimenPixelSizeF(R.dimen.gz_dp_8).toInt()))
                        }
                    } else {
                        stopNewUserAnimator()
                    }
                }
            }
        }

        /**
         * Re-checks the guide on resume only when an overlay exists and is visible; otherwise the
         * animation stays as it was.
         */
        override fun onResume() {
            super.onResume()
            if (mTypeOrder == 0) {
                if (lightAnimatorView != null && lightAnimatorView?.visibility == View.VISIBLE) {
                    UserUtil.needShowNewUserGuide { needShowNewUserGuide, _ ->
                        if (needShowNewUserGuide) {
                            startNewUserAnimator()
                        } else {
                            stopNewUserAnimator()
                        }
                    }
                }
            }
        }

        /**
         * Builds the overlay once, stretched over the card, and reuses it afterwards; itemView
         * must be a ViewGroup or the cast throws.
         */
        fun startNewUserAnimator() {
            lightAnimatorView = lightAnimatorView ?: LightAnimatorView(itemView.context).apply {
                (itemView as ViewGroup).addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
            lightAnimatorView?.visibility = View.VISIBLE
            lightAnimatorView?.playLightAnimation()
        }

        /**
         * Hides the overlay instead of removing it, so startNewUserAnimator can show it again.
         */
        fun stopNewUserAnimator() {
            lightAnimatorView?.stopLightAnimation()
            lightAnimatorView?.visibility = View.GONE
        }

    }

    companion object {

        /**
         * Argument keys shared by newInstance and onViewCreated.
         */
        @JvmField
        val TYPE_NAME = StringDecoder.decode(byteArrayOf(), byteArrayOf());
        @JvmField
        val TYPE_ORDER = StringDecoder.decode(byteArrayOf(), byteArrayOf());
        @JvmField
        val MY_TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf());

        /**
         * Creates the fragment with the category name and order that onViewCreated reads back.
         */
        fun newInstance(typeName: String, typeOrder: Int): DramaHomeDetailFragmentB {
            return DramaHomeDetailFragmentB().apply {
                arguments = Bundle().apply {
                    putString(TYPE_NAME, typeName)
                    putInt(TYPE_ORDER, typeOrder)
                }
            }
        }
    }
}

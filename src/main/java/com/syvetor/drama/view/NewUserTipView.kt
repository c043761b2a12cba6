/*
 * Shows new users a carousel of recommended dramas and starts playback, an ad or a reward result
 * when they tap the button or a page, or when an optional countdown ends. Calling setListener
 * starts requestData, which stores the recommendations, picks the centered page and calls
 * onDataLoaded to build the pager, send popup tracking and check the countdown. It then fetches
 * details for each drama into dramas and refreshes the adapter. Every entry action goes through
 * checkNeedAd: withdraw-guide codes 1001 to 1004 lead to showDrama, and any other code leads
 * straight to goToWatch. The shared currentPosition picks which drama is acted on, and outcomes
 * reach the Listener through onResult.
 */
package com.syvetor.drama.view

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.syvetor.basis.base.dialog.CoverPageLoadingDialog
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.widget.RoundImageView
import com.syvetor.drama.R
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.play.DramaPlayActivity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.JvmOverloads

import unnamed.AdInfo
import unnamed.AdListener
import unnamed.AdLoader2
import unnamed.AdRequest
import unnamed.AnalyticsTracker2
import unnamed.DimenUtils
import unnamed.DramaEventTracker
import unnamed.DramaItem
import unnamed.MediaLoader
import unnamed.StringDecoder
import unnamed.UserData

/**
 * Inflates its layout and wires its handlers in init, but loads nothing until setListener is
 * called. The view's context must resolve to an Activity for the ad loader and the loading dialog.
 */
class NewUserTipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleRes: Int = 0,) : FrameLayout(context, attrs, defStyleRes) {
    companion object {
        @JvmField
        val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    /**
     * Every call on it uses ?., so events raised while it is null are dropped.
     */
    private var listener: Listener? = null
    /**
     * Detail items built by the second fetch in requestData, index-aligned with items. It stays
     * empty, or shorter than items, until that fetch returns, so every read checks the index
     * first.
     */
    private var dramas: MutableList<DramaItem> = mutableListOf()
    /**
     * Recommendation configs from getNewUserRecommend. These set the page count, so pages exist
     * before their details arrive.
     */
    private var items: MutableList<UserData.ConfigInfo.RecommendDrama> = mutableListOf()
    /**
     * Index of the selected page, updated in onPageSelected. It stays 0 until the first selection
     * callback, even though the pager opens at initialPosition.
     */
    private var currentPosition = 0
    /**
     * Page shown first; defaults to 1. requestData overwrites it with the index of the last item
     * whose center is 1. For example, center flags [0, 1, 1] give 2.
     */
    private var initialPosition = 1

    /**
     * Subscription to the one-second countdown. Disposing it stops the countdown, and click
     * handlers do this so the countdown cannot also launch a drama.
     */
    private var countdownDisposable: Disposable? = null
    /**
     * Created on first use and then reused.
     */
    private var loadingDialog: CoverPageLoadingDialog? = null
    /**
     * Pending 500 ms timer that shows the dialog. Disposing it before it fires means the dialog
     * never appears.
     */
    private var delayDisposable: Disposable? = null

    /**
     * Replaced with a fresh loader on each ad attempt in showDrama.
     */
    private var dramaLoader: AdLoader2? = null


    /**
     * Set while an ad show is in flight, so repeated taps start only one show. resetState clears
     * it when the ad appears or fails.
     */
    private var showGuard = AtomicBoolean(false)
    /**
     * Countdown length in seconds, read from autoPlayDramaSec. It stays 0 when no config arrives,
     * and 0 means no countdown.
     */
    private var countdownValue = 0.0
    /**
     * True only when the withdraw-guide code is 1004. checkBtnTimeOut reads it to decide whether
     * the countdown runs.
     */
    private var timeOutMode = false
    private lateinit var rootView: View


    /**
     * Lazy lookups resolve on first access. Each one runs after init has set rootView.
     */
    private val viewPager by lazy { rootView.findViewById<ViewPager2>(R.id.view_pager) }
    private val freeGetBtnLayout by lazy { rootView.findViewById<View>(R.id.free_get_btn_cl) }
    private val freeGetTv by lazy { rootView.findViewById<TextView>(R.id.free_get_tv) }
    private val titleCl1Tv by lazy { rootView.findViewById<TextView>(R.id.drama_new_user_tip_title_cl1) }
    private val videoIconIv by lazy { rootView.findViewById<ImageView>(R.id.video_icon_iv) }
    private val titleLayout by lazy { rootView.findViewById<ViewGroup>(R.id.drama_new_user_tip_title_cl) }

    private val timeOutTv by lazy { rootView.findViewById<TextView>(R.id.free_get_btn_time_out_tv) }

    private val tipRootLayout by lazy { rootView.findViewById<ViewGroup>(R.id.tip_root_cl) }

    /**
     * True until the first page selection. This lets the programmatic setCurrentItem in
     * setUpViewPager skip price and click tracking, while later swipes are tracked.
     */
    private var suppressPageAction = true


    private var adapter: RecyclerView.Adapter<NewUserTipHolder>? = null

    /**
     * ViewPager2's internal RecyclerView, kept so page holders can be found by adapter position.
     */
    private var recyclerView: RecyclerView? = null


    init {
        // Inflates with attachToRoot true, so the returned root is this view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.gz_drama_new_user_tip, this, true)


        freeGetTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        titleCl1Tv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        // Consumes clicks on the tip area
        tipRootLayout?.setOnClickListener {

        }

        // When the source type is not 1, this replaces the button text set just above.
        DataCenter.getInstance().dramaSourceType { type ->
            if (type == 1) {
                DataCenter.getInstance().getWithdrawGuide {

                }
            } else {
                freeGetTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }
        }

        // Code 1004 turns on timeout mode and uses the alternate title background. Any other code
        // turns timeout mode off and uses the default one.
        DataCenter.getInstance().getWithdrawGuide {
            if (it == 1004) {
                setTimeOutMode(true)
                titleLayout?.setBackgroundResource(R.drawable.drama_new_user_tip_title_bg2)
            } else {
                setTimeOutMode(false)
                titleLayout?.setBackgroundResource(R.drawable.drama_new_user_tip_title_bg)
            }
        }

        // The video icon shows when checkNeedAd will route clicks to showDrama.
        checkNeedAd {
            if (it) {
                videoIconIv?.visibility = View.VISIBLE
            } else {
                videoIconIv?.visibility = View.GONE
            }
        }

        // Disposes the countdown first, so onCountdownFinished cannot run after a click.
        freeGetBtnLayout?.setOnClickListener{
            countdownDisposable?.dispose()
            listener?.onFreeGetClick()
            var drama: DramaItem? = null
            if (currentPosition < dramas.size) {
                drama = dramas[currentPosition]
            }
            // Passes a one-based rank (currentPosition + 1). drama is null if details have not
            // loaded yet.
            DramaEventTracker.trackDramaPopupPrice(
                drama,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                currentPosition+1,
                "",
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )

            AnalyticsTracker2.trackPopupClick(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                drama
            )

            checkNeedAd {
                if (it) {
                    showDrama()
                } else {
                    goToWatch()
                }
            }
        }

        // Sets the navigation bar to black while the tip is shown. goToWatch and the reward branch
        // of showDrama set it back to white.
        if (getContext() is Activity) {
            BarUtils.setNavBarColor((getContext() as Activity), ContextCompat.getColor(getContext(), R.color.color_000000))
        }
    }

    /**
     * Observable.interval emits tick 0, 1, 2 and so on, one second apart, and the handler shows
     * countdownValue - 1 - tick. With countdownValue 5, ticks 0 to 3 show 4, 3, 2, 1, and tick 4
     * shows 0 and finishes, five seconds after the start.
     */
    private fun startCountdownTimer() {
        // 开始倒计时
        countdownDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread()).subscribe { tick ->

                val second = countdownValue - 1 - tick
                // toInt truncates. With countdownValue 3.5, tick 0 gives 2.5, and 2 is shown.
                timeOutTv?.text = second.toInt().toString() + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                if (second.toInt() <= 0) {
                    disposeCountdown()
                    onCountdownFinished()
                }
            }
    }

    /**
     * Sends the same tracking and routing as a button click, but first tells the listener the
     * countdown ended.
     */
    private fun onCountdownFinished() {
        listener?.onCountdownFinished()
        var drama: DramaItem?=null
        if(currentPosition < dramas.size) {
            drama = dramas[currentPosition]
        }
        DramaEventTracker.trackDramaPopupPrice(
            drama,
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            currentPosition + 1,
            "",
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )

        AnalyticsTracker2.trackPopupClick(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            drama
        )

        checkNeedAd {
            if (it) {
                showDrama()
            } else {
                goToWatch()
            }
        }
    }

    /**
     * Asynchronous: callback runs only inside the getWithdrawGuide callback. It gets true for
     * codes 1001 to 1004 and false for every other code.
     */
    private fun checkNeedAd(callback: (Boolean) -> Unit) {
        DataCenter.getInstance().getWithdrawGuide {
            when (it) {
                1001, 1002, 1003, 1004 -> {
                    callback(true)
                }
                else -> {
                    callback(false)
                }
            }
        }
    }

    private fun disposeCountdown() {
        countdownDisposable?.dispose()
    }


    /**
     * Waits 500 ms before showing the dialog, so an ad that appears quickly shows no dialog.
     * dismissLoadingDialog cancels the pending timer.
     */
    private fun scheduleLoadingDialog() {
        delayDisposable = Observable.timer(500, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (loadingDialog == null) {
                    loadingDialog = CoverPageLoadingDialog(
                        getActivity()!!,
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        true,
                        false
                    )
                }
                loadingDialog?.show()
            }
    }

    private fun dismissLoadingDialog() {
        delayDisposable?.dispose()
        loadingDialog?.dismiss()
    }

    /**
     * Re-arms showGuard and removes the loading UI, so another ad attempt can start.
     */
    private fun resetState() {
        showGuard.set(false)
        dismissLoadingDialog()
    }


    /**
     * Stores the selected drama in DataCenter first. The reward branch and the play flow read it
     * back through getCurrentDrama.
     */
    private fun showDrama() {
        if (dramas.size > currentPosition) {
            DataCenter.getInstance().setCurrentDrama(dramas[currentPosition])
        }

        DataCenter.getInstance().getWithdrawGuide {
            // Codes reaching here other than 1002 and 1004, which are 1001 and 1003, load and show
            // an ad. 1002 and 1004 skip the ad and report a reward result instead.
            if (it != 1002 && it != 1004) {
                val request = AdRequest()
                request.setActivity(getActivity())
                request.setPosition(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                dramaLoader = AdLoader2(request)

                // Only the first caller while showGuard is clear proceeds. Later calls create a
                // loader but never show it.
                if (showGuard.compareAndSet(false, true)) {
                    scheduleLoadingDialog()
                    val loader = dramaLoader!!
                    loader.setListener(object : AdListener() {
                        override fun onAdLoaded() {
                        }

                        override fun onAdShowing() {
                            // The ad is on screen, so the loading dialog goes away and further
                            // attempts are allowed again.
                            resetState()
                        }

                        override fun onAdClicked() {
                        }

                        override fun onAdClosed() {
                            // Playback starts only after the ad closes.
                            goToWatch()
                        }

                        override fun onRewardEarned() {
                        }

                        override fun onAdFailed(message: String?) {
                            // On failure the flow still continues to playback, and the guard is
                            // cleared first.
                            resetState()
                            goToWatch()
                        }

                        override fun onAdDismissed() {
                        }

                    })
                    loader.showWithDefaultTimeout()
                }
            } else {
                val rewardType = it
                // result is 1 when videoInspiringType is 2. It is 0 otherwise, including when
                // config is null.
                DataCenter.getInstance().getFastAdConfig { config ->
                    val result = if (config?.videoInspiringType == 2) {
                        1
                    } else {
                        0
                    }

                    DataCenter.getInstance().setRewardType(rewardType)
                    DataCenter.getInstance().setRewardResult(result)
                    if (getContext() is Activity) {
                        BarUtils.setNavBarColor((getContext() as Activity), ContextCompat.getColor(getContext(), R.color.color_ffffff))
                    }
                    // Code 1002 takes the id from gzdpDrama. Any other code takes it from the
                    // nested ksDrama path. A missing id is reported as 0.
                    if (rewardType == 1002) {
                        val drama = DataCenter.getInstance().getCurrentDrama()
                        val dramaId = drama?.gzdpDrama?.id ?: 0
                        val unlockSource = if (result == 1) {
                            AnalyticsTracker2.UnlockSource.GZ_AD
                        } else {
                            AnalyticsTracker2.UnlockSource.WATCH
                        }
                        AnalyticsTracker2.trackUnlockResult(
                            drama?.subscriptName
                                ?: StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            dramaId.toString(),
                            unlockSource,
                            result, rewardType
                        )
                    } else {
                        val drama = DataCenter.getInstance().getCurrentDrama()
                        val dramaId = drama?.ksDrama?.dramaInfo?.dramaInfo?.dramaId ?: 0
                        val unlockSource = if (result == 1) {
                            AnalyticsTracker2.UnlockSource.GZ_AD
                        } else {
                            AnalyticsTracker2.UnlockSource.WATCH
                        }
                        AnalyticsTracker2.trackUnlockResult(
                            drama?.subscriptName
                                ?: StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            dramaId.toString(),
                            unlockSource,
                            result,
                            rewardType
                        )
                    }
                    // The toast is shown only for a result of 1.
                    if (result == 1) {
                        checkShowToast()

                    }
                    // Reports needStart true only when result is 1.
                    notifyResult(result == 1)
                }
            }
        }
    }

    /**
     * Shows secondAdToast for about one second when it is non-empty. A null config or null text
     * shows nothing.
     */
    private fun checkShowToast() {
        DataCenter.getInstance().getFastAdConfig {
            val toast = it?.secondAdToast
            toast?.let { content ->
                if(content.length > 0) {
                    var toastView = DramaToastDialogView(context)
                    toastView.show(content, 1000L * 1, 1000L * 1)
                }
            }
        }
    }

    /**
     * Uses the context directly when it is an Activity. Otherwise it asks ActivityUtils to find
     * one, which may give null.
     */
    private fun getActivity(): Activity? {
        return if (getContext() is Activity) {
            getContext() as Activity
        } else {
            ActivityUtils.getActivityByContext(getContext())
        }
    }

    private fun setUpViewPager() {
        viewPager?.let {
            // Keeps one page bound on each side, so neighbours are laid out for the peek and the
            // transformer.
            it.offscreenPageLimit = 1
            // Child 0 of ViewPager2 is its RecyclerView. Adding 70dp of padding on each side with
            // clipToPadding off lets neighbouring pages show at the edges.
            val recycler = it.getChildAt(0) as RecyclerView
            val padding = DimenUtils.getDimen(R.dimen.gz_dp_70)
            recycler.setPadding(padding, 0, padding, 0)
            recycler.clipToPadding = false
            recyclerView = recycler

            it.setPageTransformer(ViewPagerTransformer())

            it.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Hides the cover background of the previous page and shows it on the new one. The
                // new holder is looked up after a post, because it may not be attached yet.
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    val pre = currentPosition
                    currentPosition = position

                    recyclerView?.let { rv ->
                        val preHolder = rv.findViewHolderForAdapterPosition(pre)
                        if (preHolder is NewUserTipHolder) {
                            (preHolder as NewUserTipHolder).hideCoverBg()
                        }

                        rv.post {
                            val nextHolder = rv.findViewHolderForAdapterPosition(currentPosition)
                            if (nextHolder is NewUserTipHolder) {
                                (nextHolder as NewUserTipHolder).showCoverBg()
                            }
                        }
                    }

                    var item: DramaItem? = null
                    if (currentPosition < dramas.size) {
                        item = dramas[currentPosition]
                    }

                    // The first selection only clears the flag. Every later one sends price and
                    // click tracking.
                    if (suppressPageAction == false) {
                        DramaEventTracker.trackDramaPopupPrice(
                            item,
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            currentPosition + 1,
                            "",
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        )

                        AnalyticsTracker2.trackPopupClick(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            item
                        )
                    } else {
                        suppressPageAction = false
                    }

                    // Start tracking runs on every selection, including the initial programmatic
                    // one.
                    ComponentManager.getInstance().getMainService().post {
                        DramaEventTracker.trackDramaStart(
                            item,
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            currentPosition + 1
                        )
                    }
                }
            })


            // Item count comes from items, not dramas. Pages bind with a null drama until details
            // arrive, and notifyDataSetChanged then rebinds them.
            adapter = object : RecyclerView.Adapter<NewUserTipHolder>() {
                override fun getItemCount(): Int {
                    return items.size
                }

                override fun onBindViewHolder(holder: NewUserTipHolder, position: Int) {
                    var drama: DramaItem? = null
                    if (position < dramas.size) {
                        drama = dramas[position]
                    }
                    // The drama is taken from the bound position, while the rank uses
                    // currentPosition + 1. showDrama and goToWatch then act on currentPosition.
                    holder.itemView.setOnClickListener {
                        countdownDisposable?.dispose()
                        listener?.onFreeGetClick()
                        var item: DramaItem?=null
                        if (position < dramas.size) {
                            item = dramas[position]
                        }
                        DramaEventTracker.trackDramaInit(
                            item,
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            currentPosition + 1
                        )

                        AnalyticsTracker2.trackPopupClick(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            item
                        )

                        checkNeedAd {
                            if (it) {
                                showDrama()
                            } else {
                                goToWatch()
                            }
                        }
                    }
                    holder.onBind(items[position], drama)
                }

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewUserTipHolder {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.gz_drama_new_user_tip_holder, parent, false)
                    return NewUserTipHolder(view)
                }
            }
            it.adapter = adapter
            // Jumps to the centered page without animation. This fires the first onPageSelected,
            // whose tracking suppressPageAction skips.
            it.setCurrentItem(initialPosition, false)
        }
    }

    /**
     * In timeout mode it reads the countdown length and starts the timer when the length is above
     * 0. In every other case the countdown text is hidden.
     */
    private fun checkBtnTimeOut() {
        if (timeOutMode) {
            DataCenter.getInstance().getFastAdConfig { config ->
                config?.let { info ->
                    countdownValue = info.autoPlayDramaSec
                }

                if (countdownValue > 0) {
                    timeOutTv?.let {
                        it.visibility = View.VISIBLE
                        it.text =
                            countdownValue.toInt().toString() + StringDecoder.decode(
                                byteArrayOf(),
                                byteArrayOf()
                            )
                        startCountdownTimer()
                    }
                } else {
                    timeOutTv?.visibility = View.GONE
                }
            }
        } else {
            timeOutTv?.visibility = View.GONE
        }
    }

    /**
     * hasDescription stays true only when no recommendation text exists and, for source type 1, no
     * gzdp description exists. True gives a top margin of 0; otherwise the margin is 20dp.
     * return@forEach skips only the current element, but the result is the same.
     */
    private fun updateFirstItemMargin(dramaSourceType: Int, items: List<UserData.ConfigInfo.RecommendDrama>) {
        var hasDescription = true
        items.forEach { drama ->
            if (!TextUtils.isEmpty(drama.recommendation)) {
                hasDescription = false
                return@forEach
            }
        }
        // Only source type 1 checks drama descriptions, matching the fallback in
        // NewUserTipHolder.onBind.
        if (dramaSourceType == 1) {
            dramas.forEach {
                if (!TextUtils.isEmpty(it.gzdpDrama?.description)) {
                    hasDescription = false
                    return@forEach
                }
            }
        }
        freeGetBtnLayout?.let {
            var marginLayoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
            if (hasDescription) {
                marginLayoutParams.topMargin = 0
            } else {
                marginLayoutParams.topMargin = DimenUtils.getDimen(R.dimen.gz_dp_20)
            }
            it.layoutParams = marginLayoutParams
        }
    }

    /**
     * Runs before the detail fetch, so item is usually null here. checkBtnTimeOut is posted, so
     * the countdown starts after the popup tracking.
     */
    private fun onDataLoaded(dramaSourceType: Int, items: List<UserData.ConfigInfo.RecommendDrama>) {
        setUpViewPager()

        updateFirstItemMargin(dramaSourceType, items)

        listener?.onDataReady(this)

        var item: DramaItem? = null
        if (currentPosition < dramas.size) {
            item = dramas[currentPosition]
        }
        ComponentManager.getInstance().getMainService().post {
            DramaEventTracker.trackDramaPopupName(
                item,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                currentPosition + 1,
                "",
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )

            AnalyticsTracker2.trackPopup(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                item
            )

            checkBtnTimeOut()
        }


    }

    /**
     * For source type 1 with a drama at currentPosition, it opens DramaPlayActivity with the gzdp
     * id (0 if missing) and reports true. An index out of range reports false. Other source types
     * hand off to listener.onGoToWatch and report false.
     */
    fun goToWatch() {
        DataCenter.getInstance().dramaSourceType { type ->
            var started = true
            if (type == 1) {
                if (currentPosition < dramas.size) {
                    val dramaId = dramas[currentPosition].gzdpDrama?.id ?: 0L
                    DramaPlayActivity.openDramaPlay(dramaId.toString(),
                        StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        ), currentPosition + 1, "", getContext())
                } else {
                    started = false
                }
            } else {
                listener?.onGoToWatch()
                started = false
            }

            // Restores the white navigation bar that init replaced with black.
            if (getContext() is Activity) {
                BarUtils.setNavBarColor((getContext() as Activity), ContextCompat.getColor(getContext(), R.color.color_ffffff))
            }

            notifyResult(started)
        }
    }

    /**
     * Takes effect only when set before checkBtnTimeOut runs.
     */
    fun setTimeOutMode(mode: Boolean) {
        timeOutMode = mode
    }

    fun notifyResult(needStart: Boolean) {
        listener?.onResult(this, needStart)
    }

    /**
     * onResult carries whether a drama was started here. onDataReady fires once the pager is
     * built.
     */
    interface Listener {
        fun onCountdownFinished()

        fun onGoToWatch()

        fun onDataReady(view: View)

        fun onResult(view: View, needStart: Boolean)

        fun onFreeGetClick()
    }

    /**
     * The first call starts loading. A call made once items are filled reports onResult(false) at
     * once.
     */
    fun setListener(l: Listener?) {
        listener = l

        if (items.isEmpty()) {
            requestData()
        } else {
            notifyResult(false)
        }

    }

    /**
     * An empty recommendation list reports onResult(false), and no pager is built.
     */
    private fun requestData() {
        DataCenter.getInstance().getNewUserRecommend { itemList ->
            if (itemList.isEmpty()) {
                notifyResult(false)
            } else {
                items.clear()
                items.addAll(itemList)
                // index counts positions to find the centered item. The loop does not break, so
                // the last match wins.
                var index = 0
                var ids = mutableListOf<String>()
                itemList.forEach {
                    ids.add(it.recommendId)
                    if (it.center == 1) {
                        initialPosition = index
                    }
                    ++index
                }

                // The pager is built from items right away. The detail fetch that follows fills
                // dramas by source type.
                DataCenter.getInstance().dramaSourceType { type ->
                    onDataLoaded(type, itemList)

                    if (type == 1) {
                        // Details are matched to items by order. Extra entries are skipped, but
                        // itemIndex still advances. internalId and dramaIndex are one-based: with
                        // three details, they get 1, 2 and 3.
                        DataCenter.getInstance().getGzDramaInfo(ids) { dramas ->
                            this.dramas.clear()
                            var itemIndex = 0
                            dramas.forEach {
                                if (itemIndex < itemList.size) {
                                    val item = DramaItem().apply { gzdpDrama = it; internalId = itemIndex + 1 }

                                    it.id?.let {
                                        DataCenter.getInstance().setDrama(it, dramaIndex = itemIndex + 1,item)
                                    }
                                    this.dramas.add(item)
                                }

                                ++itemIndex
                            }
                            this.adapter?.notifyDataSetChanged()
                            // Recomputes the margin now that gzdp descriptions are known. The
                            // other branch does not, since only gzdp descriptions count.
                            updateFirstItemMargin(type, itemList)
                        }
                    } else {
                        DataCenter.getInstance().getKsDramaInfo(ids) { dramas ->
                            this.dramas.clear()
                            var itemIndex = 0
                            dramas.forEach {
                                if (itemIndex < itemList.size) {
                                    val item = DramaItem().apply { ksDrama = it; internalId = itemIndex + 1 }
                                    it.dramaInfo?.dramaInfo?.let {
                                        DataCenter.getInstance().setDrama(it.dramaId, dramaIndex = itemIndex + 1, item)
                                    }
                                    this.dramas.add(item)
                                }

                                ++itemIndex
                            }
                            this.adapter?.notifyDataSetChanged()
                        }
                    }

                }

            }
        }
    }

    public fun getListener(): Listener? {
        return listener
    }

    /**
     * Stops the countdown, cancels the pending dialog timer and dismisses the dialog, so none of
     * them outlives the view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposeCountdown()
        dismissLoadingDialog()
    }

    /**
     * A carousel page holding a cover image, a description and a highlight background toggled by
     * page selection.
     */
    public class NewUserTipHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val descTv by lazy { itemView.findViewById<TextView>(R.id.tip_desc_tv) }
        private val coverRiv by lazy { itemView.findViewById<RoundImageView>(R.id.cover_riv) }
        private val coverBgV by lazy { itemView.findViewById<View>(R.id.cover_bg_v) }

        /**
         * The cover URL comes from gzdp or ks data by source type, and a missing URL becomes an
         * empty string. The description prefers config.recommendation, falls back to the gzdp
         * description for source type 1, and is hidden when empty.
         */
        fun onBind(config: UserData.ConfigInfo.RecommendDrama, item: DramaItem?) {


            var desc = ""
            item?.let {
                if (it.dramaSourceType == 1) {
                    MediaLoader.loadImage(itemView.context, coverRiv, it.gzdpDrama?.coverImage ?: "")
                } else {
                    MediaLoader.loadImage(itemView.context, coverRiv, it.ksDrama?.cover?.coverUrl ?: "")
                }
            }


            if (!TextUtils.isEmpty(config.recommendation)) {
                desc = config.recommendation
            } else if (item != null && item.dramaSourceType == 1) {
                if (!TextUtils.isEmpty(item.gzdpDrama?.description)) {
                    desc = item.gzdpDrama?.description!!
                }
            }

            descTv?.let {
                if (!TextUtils.isEmpty(desc)) {
                    it.text = desc
                    it.visibility = View.VISIBLE
                } else {
                    it.visibility = View.GONE
                }
            }
        }

        /**
         * INVISIBLE keeps the view's layout space, so the page does not shift.
         */
        fun hideCoverBg() {
            coverBgV?.visibility = View.INVISIBLE
        }

        fun showCoverBg() {
            coverBgV?.visibility = View.VISIBLE
        }
    }


    /**
     * Scales pages linearly from 1.0 at the center to 0.7 one page away. The pivot sits at the
     * edge facing the center, so shrunken neighbours stay next to the current page. At position
     * 0.5, scale is 0.5 * 0.3 + 0.7 = 0.85, pivoted on the left edge.
     */
    class ViewPagerTransformer : ViewPager2.PageTransformer {
        private val mMinScale = 0.7f
        private val mDefaultScale = 1.0f
        override fun transformPage(view: View, position: Float) {
            val width = view.width
            view.pivotY = (view.height / 2).toFloat()
            view.pivotX = (width / 2).toFloat()
            // Pages beyond one position stay at minimum scale.
            if (position < -1.0f) { // 最左边
                view.scaleX = mMinScale
                view.scaleY = mMinScale
                view.pivotX = width.toFloat()
            } else if (position <= 1.0f) { // 中间的布局
                if (position < 0.0f) {
                    // For -1 to 0, the scale rises from 0.7 to 1.0. At position -0.5 it is 0.85,
                    // pivoted on the right edge.
                    val scale = (position + 1) * (1 - mMinScale) + mMinScale
                    view.scaleX = scale
                    view.scaleY = scale
                    view.pivotX = width.toFloat()
                } else {
                    val scale = (1 - position) * (1 - mMinScale) + mMinScale
                    view.scaleX = scale
                    view.scaleY = scale
                    view.pivotX = 0f
                }
            } else { // 最右边
                view.pivotX = 0f
                view.scaleX = mMinScale
                view.scaleY = mMinScale
            }
        }
    }

}

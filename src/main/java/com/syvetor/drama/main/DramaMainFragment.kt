/*
 * Hosts the main drama screen: a ViewPager2 of tab pages driven by a RecyclerView tab bar, plus
 * overlays, dialogs and child fragments layered on top. The presenter asks for tabs and then calls
 * back through the DramaMainView methods, and showTabPage builds both the tab bar and the pager
 * from the same FragmentState list. EventBus events switch pages, show or hide the tab mask and
 * queue the guide fragment, so the fragment registers in onViewCreated and unregisters in
 * onDestroy. selectedPosition is shared state: the page callback updates it, and the float window,
 * mask filter and back handling read it. Back presses go through the overlays in a fixed order
 * before falling through to the current tab page.
 */
package com.syvetor.drama.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.syvetor.basis.base.fragment.LayoutBaseFragment
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.drama.R
import com.syvetor.drama.base.BasePresenterFragment
import com.syvetor.drama.constant.DramaRouterPath
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.fuli.DramaFuliFragment
import com.syvetor.drama.guide.GuideViewFragment
import com.syvetor.drama.innerbuy.AbDramaInnerBuyFragment
import com.syvetor.drama.innerbuy.DramaInnerBuyFragment
import com.syvetor.drama.innerbuy.DramaInnerBuyFragmentB
import com.syvetor.drama.play.DoubleItRedEnvelopeView
import com.syvetor.drama.play.DoubleItSuccessRedEnvelopeViewDialog
import com.syvetor.drama.play.UnlockDramaDialog
import com.syvetor.drama.util.DramaUtil
import com.syvetor.drama.util.TabSwitchUtil
import com.syvetor.drama.util.UserGroupTestManager
import com.syvetor.drama.view.DramaAdLoadingView
import com.syvetor.drama.view.NewUserRedPocketLoadingView
import com.syvetor.drama.view.NewUserRedPocketLoadingView2
import com.syvetor.drama.view.NewUserTipUnlockSuccessView
import com.syvetor.drama.view.NewUserTipView
import com.syvetor.drama.web.DramaCommonWebView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsTracker
import unnamed.BackgroundExecutor
import unnamed.DramaDataTopProvider
import unnamed.DramaMainView
import unnamed.FragmentState
import unnamed.FragmentUtil
import unnamed.GuideFinishEvent
import unnamed.MainTabMaskEvent
import unnamed.MainTransitEvent
import unnamed.NewUserGuideEvent
import unnamed.ProgressRedpackBean
import unnamed.RedPocketSuccessDialog
import unnamed.ResultCallback3
import unnamed.StatusBarUtils2
import unnamed.StringDecoder
import unnamed.TrackingHelper
import unnamed.UserInfo
import unnamed.VideoStateEvent

/**
 * Routable main fragment that implements the presenter's view interface; most overlay work is
 * started by presenter callbacks rather than by this class itself.
 */
@Route(path = "/Drama/DramaMainFragment")
class DramaMainFragment : BasePresenterFragment<DramaMainPresenter>(), DramaMainView {

    /**
     * Each lazy lookup runs once, on first access, and is cached for this fragment instance, so it
     * keeps the view found at that moment; first access happens in onViewCreated, after the root
     * view exists.
     */
    private val viewPager: ViewPager2? by lazy { view?.findViewById(R.id.view_pager) }
    private val weatherTabContainer: RecyclerView? by lazy { view?.findViewById(R.id.weather_tab_container) }
    private val tabContainerMask: View? by lazy { view?.findViewById(R.id.tab_container_mask) }

    /**
     * Built in showTabPage; refreshTabUI notifies it when a tab's visible flag flips.
     */
    private var tabAdapter: MainTabAdapter? = null
    /**
     * Non-null while a new-user tip overlay exists; onResume and onBackPressed both check it.
     */
    private var newUserTipView: NewUserTipView? = null
    /**
     * Set at the end of showNewUserTip so onResume knows the tip flow has run before it rechecks
     * the float window.
     */
    private var checkTipShowFinish: Boolean = false
    /**
     * Index of the page last reported by onPageSelected; starts at 0 until the first callback
     * arrives.
     */
    private var selectedPosition: Int = 0
    /**
     * Non-null while the unlock-success tip is attached; its dismiss listener clears it.
     */
    private var newUserTipUnlockSuccessView: NewUserTipUnlockSuccessView? = null

    internal var doubleItRedEnvelopeView: DoubleItRedEnvelopeView? = null
    private var doubleItSuccessRedEnvelopeViewDialog: DoubleItSuccessRedEnvelopeViewDialog? = null

    /**
     * Created on first access and needs an attached activity at that moment, because
     * requireActivity throws otherwise.
     */
    internal val newUserRedPocketSuccessDialog: RedPocketSuccessDialog by lazy {
        RedPocketSuccessDialog(
            requireActivity()
        )
    }

    /**
     * Tri-state cache of the switch-ad config: null means not fetched yet, true or false is the
     * first answer received.
     */
    private var needShowSwitchAd: Boolean? = null

    /**
     * The inner-buy child fragment currently in use; the close callback clears it, so the next
     * goToInnerBuyPage builds a new one.
     */
    private var innerBuyFragment: AbDramaInnerBuyFragment<*>? = null

    /**
     * Gives the presenter a back-reference so its results can reach the DramaMainView methods
     * below.
     */
    override fun newBasePresenter(): DramaMainPresenter = DramaMainPresenter().apply {
        view = this@DramaMainFragment
    }

    override fun layoutResID(): Int = R.layout.gz_drama_main_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with unregister in onDestroy; the subscriber methods below need this registration
        // to receive events.
        EventBus.getDefault().register(this)
        StatusBarUtils2.setLightStatusBarMode(activity)
        viewPager?.apply {
            // Swiping is off, so pages change only through tab clicks or setCurrentItem calls from
            // events.
            isUserInputEnabled = false
        }
        // 拦截遮罩上的点击，不让其传到下方的 Tab
        tabContainerMask?.setOnClickListener {
        }
        // Starts the tab load; the result comes back through requestTabSuccess and showTabPage.
        presenter.requestTab()
        // The web view attach, preload check and main flow all need an activity, so they are
        // skipped when the fragment is not attached.
        activity?.let {
            DramaCommonWebView.getInstance().attach(it)
            presenter.checkPreLoadDramaA(it)

            presenter.checkShowFloatWindow()
            presenter.startMainFlow(it)
        }
        // Looked up directly rather than lazily; it is internal so code outside this class in the
        // module can reach it.
        doubleItRedEnvelopeView = view.findViewById(R.id.double_it_red_envelope_view)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun newUserRedPocketMaskEvent(event: NewUserGuideEvent?) {
        // Bails out on a null event, an unavailable fragment, or when the guide has already been
        // added once.
        if (event == null) return
        if (FragmentUtil.isUnavailable(this)) return
        if (hasShowGuideViewFragment) return
        // The guide fragment is built only once; later events reuse it.
        if (guideViewFragment == null) {
            guideViewFragment = GuideViewFragment.newInstance(object : ResultCallback3<Boolean> {

                override fun onResult(any: Boolean?) {
                    // When the guide reports a result, GuideFinishEvent is posted and the float
                    // window is shown.
                    handleResult(any as Boolean)
                }

                fun handleResult(result: Boolean) {
                    EventBus.getDefault().post(GuideFinishEvent())
                    showFloatWindow()
                }

            })
        }
        // Adding the guide is queued on the popup manager; the fragment is checked again inside
        // the task because it may have become unavailable before the task runs.
        ComponentManager.getInstance().getPopupManager().addTask {
            val guideFragment = guideViewFragment
            if (guideFragment != null && !FragmentUtil.isUnavailable(this)) {
                guideFragment.setDramaHolderBUIDone(event)
                parentFragmentManager.beginTransaction()
                    .add(R.id.fra_container, guideFragment)
                    .setMaxLifecycle(guideFragment, Lifecycle.State.RESUMED).commitAllowingStateLoss()
                // Set only after the add is committed, so an event whose task found the fragment
                // unavailable does not block a later event.
                hasShowGuideViewFragment = true
            }
        }
    }

    /**
     * 每次页面切换用于打开悬浮框
     */
    internal fun pageChangeForFloatWindow() {
        // The presenter decides whether the float window may show; when it may, the window is
        // shown keyed by the current page's class simple name.
        presenter.checkNeedShowFloatWindow {
            if (!it) return@checkNeedShowFloatWindow
            val activity = activity ?: return@checkNeedShowFloatWindow
            // Returns quietly when the pager has no tab adapter yet.
            val curFragment = (viewPager?.adapter as? TabNewsFragmentFragmentStateAdapter)?.getFragment(selectedPosition)?:return@checkNeedShowFloatWindow
            DramaCommonWebView.getInstance().showForPage(activity, curFragment.javaClass.simpleName)
        }
    }

    override fun requestTabSuccess(sourceType: Int, mode: Int) {
        // Tab loading results are handed to a separate action object together with the presenter.
        RequestTabAction(presenter, sourceType).invoke(mode)
    }

    override fun showModePage(mode: Int) {
        // Does nothing when no activity is attached.
        MainFlowHandler(presenter, activity ?: return).invoke(mode)
    }

    override fun showTabPage(mainTabs: List<FragmentState>) {
        weatherTabContainer?.apply {
            // Span count equals the tab count, so all tabs sit in one row; with three tabs the bar
            // is three equal columns. An empty list gives span count 0, which GridLayoutManager
            // rejects.
            layoutManager = GridLayoutManager(context, mainTabs.size)
            tabAdapter = MainTabAdapter().apply {
                // Clicking a tab jumps to the same index without smooth scrolling and records the
                // position.
                setOnItemClickListener { _, _, position ->
                    viewPager?.setCurrentItem(position, false)
                    TrackingHelper.trackPosition(position)
                }
            }
            adapter = tabAdapter
            tabAdapter?.setNewData(mainTabs)
        }

        viewPager?.apply {
            // Keeps every tab page alive offscreen, so getFragment always refers to a page the
            // pager has already created.
            offscreenPageLimit = mainTabs.size
            adapter = TabNewsFragmentFragmentStateAdapter(this@DramaMainFragment, mainTabs)
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // False until the first onPageSelected, which ViewPager2 delivers for the initial
                // page. That first call only refreshes the tab UI and position; float window,
                // switch ad and tracking run on later page changes only.
                private var hasRegister = false
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Runs on every selection, including the initial one, so the starting tab is
                    // highlighted.
                    refreshTabUI(mainTabs, position)
                    selectedPosition = position
                    if (hasRegister){
                        pageChangeForFloatWindow()
                        checkShowSwitchAd(position)
                        checkSensorsTrack(position)
                    }
                    if (!hasRegister) hasRegister = true
                }
            })

        }
    }

    /**
     * Only the welfare page triggers a request, found by comparing class simple names; an unknown
     * page gives an empty name and matches nothing.
     */
    private fun checkSensorsTrack(position: Int){
        val pageName = (viewPager?.adapter as? TabNewsFragmentFragmentStateAdapter)?.getFragment(position)?.javaClass?.simpleName?:""
        if (pageName == DramaFuliFragment::class.simpleName){
            DramaRouterPath.instance.requestFuliPage { }
        }
    }

    /**
     * 检测是否需要显示切换天气Tab广告
     */
    private fun checkShowSwitchAd(position: Int) {
        // Example: moving to position 2 for the first time lifts the suppression, fetches the
        // config and, if it returns true, checks ad stock for that page. Later moves use the
        // cached answer. Returning to position 0 suppresses the ad again.
        when {
            position > 0 -> {
                TabSwitchUtil.getInstance().setSwitchAdSuppressed(false)
                // 如果第一次还没获取配置信息
                if (needShowSwitchAd == null) {
                    TabSwitchUtil.getInstance().isNeedShowSwitchAd {
                        needShowSwitchAd = it
                        // 如果网络配置通过则判断余量
                        if (it) {
                            val fragment = (viewPager?.adapter as? TabNewsFragmentFragmentStateAdapter)?.getFragment(position)
                            activity?.let {
                                // The page's class simple name is passed as the ad key, or an
                                // empty string when the adapter is missing.
                                TabSwitchUtil.getInstance().checkShowSwitchAd(it,  fragment?.javaClass?.simpleName ?: "")
                            }
                        }
                    }
                    // 如果已经获取到广告配置
                } else if (needShowSwitchAd == true) {
                    val fragment = (viewPager?.adapter as? TabNewsFragmentFragmentStateAdapter)?.getFragment(position)
                    activity?.let {
                        TabSwitchUtil.getInstance().checkShowSwitchAd(it, fragment?.javaClass?.simpleName ?: "")
                    }
                }
            }
            // The first tab never shows the switch ad; it only turns suppression back on.
            position == 0 -> {
                TabSwitchUtil.getInstance().setSwitchAdSuppressed(true)
            }
        }
    }

    /**
     * Example with three tabs moving from 0 to 2: index 0 flips true to false and is notified,
     * index 1 stays false and is skipped, index 2 flips to true and is notified. Only changed rows
     * are redrawn.
     */
    private fun refreshTabUI(mainTabs: List<FragmentState>, position: Int) {
        mainTabs.forEachIndexed { index, fragmentState ->
            val oldVisible = fragmentState.visible
            fragmentState.visible = index == position
            if (oldVisible != fragmentState.visible) {
                tabAdapter?.notifyItemChanged(index)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun tabMaskEvent(event: MainTabMaskEvent) {
        // A show request is dropped when its path is the task path or the purchase path and the
        // current page's lowercased class name lacks the marker string tied to that path;
        // otherwise the mask fades in.
        if (event.show) {
            val simpleName = (viewPager?.adapter as? TabNewsFragmentFragmentStateAdapter)?.getFragment(selectedPosition)?.javaClass?.simpleName ?: ""
            val pageTag = simpleName.lowercase()
            // A fixed decoded default is used when the event carries no path.
            val gzPath = event.gzPath ?: StringDecoder.decode(byteArrayOf(), byteArrayOf())
            if (DramaRouterPath.instance.getTaskPath() == gzPath && !pageTag.contains(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
            ) {
                return
            } else if (DramaRouterPath.instance.getPurchasePath() == gzPath && !pageTag.contains(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
            ) {
                return
            }
            showTabMask(event.bg, event.animatorDuration)
        } else {
            hideTabMask(event.bg, event.animatorDuration)
        }
    }

    /**
     * Sticky delivery means an event posted before this fragment registered is still delivered on
     * registration. The checks run in order, so a path that contains more than one marker goes to
     * the first matching page: 0, then 1, then 2.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun mainTransitEvent(event: MainTransitEvent) {
        val path = event.path
        when {
            path.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf())) -> {
                viewPager?.setCurrentItem(0, false)
            }
            path.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf())) -> {
                viewPager?.setCurrentItem(1, false)
            }
            path.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf())) -> {
                viewPager?.setCurrentItem(2, false)
            }
        }
    }

    /**
     * Fades the mask in from its current alpha to 1. A non-empty bg must be a color string that
     * Color.parseColor accepts, since it throws on anything else.
     */
    private fun showTabMask(bg: String?, animatorDuration: Long) {
        tabContainerMask?.apply {
            if (!bg.isNullOrEmpty()) {
                setBackgroundColor(Color.parseColor(bg))
            }
            visibility = View.VISIBLE
            activity?.let {
                // The navigation bar turns black while the mask is shown; hideTabMask sets it back
                // to white.
                BarUtils.setNavBarColor(
                    it,
                    ContextCompat.getColor(context, R.color.color_000000)
                )
            }
            animate()?.apply {
                // Cancels any running fade first, so a hide that is still in progress does not
                // keep animating against this show.
                cancel()
                alpha(1f)
                // Removes the hide listener so its GONE action is not attached to the end of this
                // show animation.
                setListener(null)
                duration = animatorDuration
                interpolator = LinearInterpolator()
                start()
            }
        }
    }

    /**
     * Cached hide listener; it is created once and then reused.
     */
    private var hideTabMaskAnimationListener: Animator.AnimatorListener? = null

    /**
     * Because the listener is built only on the first call, only the hideAction passed on that
     * call is ever run; every call passes the same action of setting the mask GONE.
     */
    private fun getHideTabMaskAnimationListener(hideAction: () -> Unit): Animator.AnimatorListener {
        hideTabMaskAnimationListener ?: let {
            hideTabMaskAnimationListener = object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    hideAction()
                }
            }
        }
        return hideTabMaskAnimationListener!!
    }

    private var showTabMaskAnimationListener: Animator.AnimatorListener? = null

    private fun getShowTabMaskAnimationListener(showAction: () -> Unit): Animator.AnimatorListener {
        showTabMaskAnimationListener ?: let {
            showTabMaskAnimationListener = object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    showAction()
                }
            }
        }
        return showTabMaskAnimationListener!!
    }

    /**
     * Fades the mask to alpha 0 and sets it GONE when the animation ends, so it stops intercepting
     * clicks on the tabs.
     */
    private fun hideTabMask(bg: String?, animatorDuration: Long) {
        tabContainerMask?.apply {
            if (!bg.isNullOrEmpty()) {
                setBackgroundColor(Color.parseColor(bg))
            }
            // 恢复成白色
            activity?.let {
                BarUtils.setNavBarColor(
                    it,
                    ContextCompat.getColor(context, R.color.color_ffffff)
                )
            }
            animate()?.apply {
                cancel()
                alpha(0f)
                // Reattached on every hide because showTabMask clears the listener.
                setListener(
                    getHideTabMaskAnimationListener(
                        hideAction = { tabContainerMask?.visibility = View.GONE }
                    )
                )
                duration = animatorDuration
                interpolator = DecelerateInterpolator(1f)
                start()
            }
        }
    }

    /**
     * Pages are the fragment instances held in each FragmentState, so getFragment returns the
     * instance that createFragment handed to the pager. An index outside the list throws.
     */
    class TabNewsFragmentFragmentStateAdapter(
        fragment: Fragment,
        val tabs: List<FragmentState>
    ) : FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int = tabs.size

        override fun createFragment(position: Int): Fragment = tabs[position].fragment
        fun getFragment(position: Int): Fragment = tabs[position].fragment
    }

    /**
     * Created once, on the first showNewUserRedPocketDialog call, and reused afterwards; the timer
     * methods below do nothing until it exists.
     */
    private var newUserRedPocketDialog: UnlockDramaDialog? = null

    /**
     * Handed to BackgroundExecutor; has no effect when the dialog has not been built yet.
     */
    override fun pauseNewUserRedPocketDialogOpenTimber() {
        BackgroundExecutor.execute {
            newUserRedPocketDialog?.pauseOpenTimber()
        }
    }

    override fun resumeNewUserRedPocketDialogOpenTimber() {
        BackgroundExecutor.execute {
            newUserRedPocketDialog?.resumeOpenTimber()
        }
    }

    /**
     * Turns the open timer on and then asks the dialog to check whether it should start.
     */
    override fun startNewUserRedPocketDialogOpenTimber() {
        BackgroundExecutor.execute {
            newUserRedPocketDialog?.enableStartOpenTimber(true)
            newUserRedPocketDialog?.checkStartOpenTimber()
        }
    }

    /**
     * True when the dialog was never created or is not currently showing.
     */
    override fun newUserRedPocketDialogIsDismiss(): Boolean {
        return newUserRedPocketDialog == null || newUserRedPocketDialog?.isShowing == false
    }

    /**
     * Builds the dialog once. Both the open action and the open timeout track a click and show the
     * ad loading overlay; back press tracks a click, asks the presenter for the award and shows
     * the new-user tip. Each call then reapplies the timer flag and shows the dialog.
     */
    override fun showNewUserRedPocketDialog(enableOpenTimber: Boolean) {
        BackgroundExecutor.execute {
            if (newUserRedPocketDialog == null) {
                // requireActivity throws if the fragment is detached when the task runs.
                newUserRedPocketDialog = UnlockDramaDialog(requireActivity()).apply {
                    setEnableBackPressedCancel(true)
                    setOpenRunnable {
                        AnalyticsTracker.trackPopupClick(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            null
                        )
                        showAdLoadingAnimatorView()
                    }
                    setOpenTimeOutRunnable {
                        AnalyticsTracker.trackPopupClick(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            null
                        )
                        showAdLoadingAnimatorView()
                    }
                    setBackPressedRunnable {
                        AnalyticsTracker.trackPopupClick(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            null
                        )
                        presenter.receiveAward(true)
                        showNewUserTip(true)
                    }
                }
            }
            newUserRedPocketDialog?.enableStartOpenTimber(enableOpenTimber)
            newUserRedPocketDialog?.show(null, null, 4)
            AnalyticsTracker.trackPopup(StringDecoder.decode(byteArrayOf(), byteArrayOf()), null)
        }
    }

    /**
     * Removes the overlay from the root view and clears the reference; calling it with no overlay
     * does nothing.
     */
    private fun dismissAdLoadingAnimatorView() {
        dramaAdLoadingView?.let {
            (view as? ViewGroup)?.removeView(dramaAdLoadingView)
            dramaAdLoadingView = null
        }
    }

    /**
     * Only the most recently created loading overlay is tracked, so dismiss removes that one.
     */
    private var dramaAdLoadingView: DramaAdLoadingView? = null

    /**
     * Covers the whole fragment root with a loading view. When it reports a result, the presenter
     * is told first and the overlay then removes itself. Nothing happens if the root is not a
     * ViewGroup or there is no context.
     */
    private fun showAdLoadingAnimatorView() {
        if (view is ViewGroup) {
            DramaAdLoadingView(context ?: return).let {
                dramaAdLoadingView = it
                dramaAdLoadingView?.resultCallback = {
                    presenter.onAdLoadingResult()
                    dismissAdLoadingAnimatorView()
                }
                val layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                (view as ViewGroup).addView(dramaAdLoadingView, layoutParams)
            }
        }
    }


    /**
     * References to the two full-screen loading overlays, kept so the matching dismiss methods can
     * remove them.
     */
    private var newUserRedPocketLoadingView: NewUserRedPocketLoadingView? = null
    private var newUserRedPocketLoadingView2: NewUserRedPocketLoadingView2? = null

    /**
     * Adds a full-size loading view over the root, starts its animation and records a popup
     * impression.
     */
    override fun showNewUserRedPocketLoadingView() {
        BackgroundExecutor.execute {
            if (view is ViewGroup) {
                context?.let {
                    newUserRedPocketLoadingView = NewUserRedPocketLoadingView(it)
                    val layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    (view as ViewGroup).addView(newUserRedPocketLoadingView, layoutParams)
                    newUserRedPocketLoadingView?.playAnimation()
                    AnalyticsTracker.trackPopup(StringDecoder.decode(byteArrayOf(), byteArrayOf()), null)
                }
            }
        }
    }

    /**
     * Removes the overlay and clears the reference so a later show creates a fresh view.
     */
    override fun dismissNewUserRedPocketLoadingView() {
        BackgroundExecutor.execute {
            newUserRedPocketLoadingView?.let {
                (view as? ViewGroup)?.removeView(it)
                newUserRedPocketLoadingView = null
            }
        }
    }

    /**
     * Same pattern as the first loading view, using the second view type and its own field.
     */
    override fun showNewUserRedPocketLoadingView2() {
        BackgroundExecutor.execute {
            if (view is ViewGroup) {
                context?.let {
                    newUserRedPocketLoadingView2 = NewUserRedPocketLoadingView2(it)
                    val layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    (view as ViewGroup).addView(newUserRedPocketLoadingView2, layoutParams)
                    newUserRedPocketLoadingView2?.playAnimation()
                    AnalyticsTracker.trackPopup(StringDecoder.decode(byteArrayOf(), byteArrayOf()), null)
                }
            }
        }
    }

    /**
     * Mirror of dismissNewUserRedPocketLoadingView for the second overlay.
     */
    override fun dismissNewUserRedPocketLoadingView2() {
        BackgroundExecutor.execute {
            newUserRedPocketLoadingView2?.let {
                (view as? ViewGroup)?.removeView(it)
                newUserRedPocketLoadingView2 = null
            }
        }
    }

    /**
     * The dialog is built only on the first call, so the amount it carries comes from the first
     * awardResult; later calls show the same dialog again. Each call records an impression and
     * posts VideoStateEvent 300 ms after showing.
     */
    internal fun showDoubleItSuccessRedEnvelopeViewDialog(awardResult: UserInfo?) {
        if (doubleItSuccessRedEnvelopeViewDialog == null) {
            context?.let {
                doubleItSuccessRedEnvelopeViewDialog = DoubleItSuccessRedEnvelopeViewDialog(it)
                doubleItSuccessRedEnvelopeViewDialog?.apply {
                    goTvText = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    val progressRedpackBean = ProgressRedpackBean().apply {
                        // A missing award result gives an amount of 0.0.
                        amount = awardResult?.awardBalance ?: 0.0
                    }
                    this.progressRedpackBean = progressRedpackBean
                    // Close and go both track a click and then fetch balance info with a reward
                    // animator. The callback's int array is passed on, or a two-element zero array
                    // when it is null.
                    closeRunnable = {
                        AnalyticsTracker.trackPopupClick(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            null
                        )
                        DataCenter.getInstance().getBalanceInfo(DoubleItRewardAnimator1(this@DramaMainFragment, progressRedpackBean, it ?: IntArray(2)))
                    }
                    goRunnable = {
                        AnalyticsTracker.trackPopupClick(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            null
                        )
                        DataCenter.getInstance().getBalanceInfo(DoubleItRewardAnimator2(this@DramaMainFragment, progressRedpackBean, it ?: IntArray(2)))
                    }
                }
            }
        }
        // Runs even when there is no context and no dialog exists, because show() is called
        // through a safe call.
        AnalyticsTracker.trackPopup(StringDecoder.decode(byteArrayOf(), byteArrayOf()), null)
        doubleItSuccessRedEnvelopeViewDialog?.show()
        BackgroundExecutor.postDelayed({
            EventBus.getDefault().post(VideoStateEvent())
        }, 300)
    }

    /**
     * Fills the shared success dialog with a fresh UserInfo copied from awardResult. In the
     * experience branch the dialog is shown at once. Otherwise the button text depends on whether
     * the balance can be withdrawn, and showing is handed to DramaUtil.onPairReady.
     */
    internal fun showStrongNetEarnNewUserRedPocketSuccessDialog(awardResult: UserInfo?, showExp: Boolean) {
        val dialog = newUserRedPocketSuccessDialog
        // Only the listed fields are copied; null values become 0 or 0.0, and any field not listed
        // keeps UserInfo's default.
        dialog.listener = UserInfo().apply {
            avatarUrl = awardResult?.avatarUrl
            accountId = awardResult?.accountId
            awardExperience = awardResult?.awardExperience ?: 0L
            userExperience = awardResult?.userExperience ?: 0L
            userLevel = awardResult?.userLevel ?: 0
            awardBalance = awardResult?.awardBalance ?: 0.0
            balance = awardResult?.balance ?: 0.0
            totalBalance = awardResult?.totalBalance ?: 0.0
            userSettings = awardResult?.userSettings
            signInDays = awardResult?.signInDays ?: 0
        }

        if (showExp) {
            dialog.showExp = true
            dialog.desc = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            dialog.btnText = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            // Both the secondary and the main button track their own click and then show the
            // new-user tip.
            dialog.rationaleCallback = { _, _ ->
                AnalyticsTracker.trackPopupClick(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    null
                )
                showNewUserTip(true)
            }
            dialog.resultCallback = { _, _ ->
                AnalyticsTracker.trackPopupClick(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    null
                )
                showNewUserTip(true)
            }
            AnalyticsTracker.trackPopup(StringDecoder.decode(byteArrayOf(), byteArrayOf()), null)
            dialog.show()
            // VideoStateEvent is posted 300 ms after the dialog is shown, the same delay as in the
            // double-reward dialog.
            BackgroundExecutor.postDelayed({
                EventBus.getDefault().post(VideoStateEvent())
            }, 300)
        } else {
            dialog.showExp = false
            // The button text is chosen only after the withdrawability answer arrives; the dialog
            // is then shown through the lambda object, which receives that answer.
            DataCenter.getInstance().currentBalanceCouldWithDraw {
                if (it) {
                    dialog.btnText = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                } else {
                    dialog.btnText = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                }

                DramaUtil.onPairReady(StrongNetEarnRedPocketSuccessLambda(this, it))
            }
        }
    }

    /**
     * Reuses or builds the inner-buy fragment, attaches the close callback and adds it over
     * fra_container capped at RESUMED. Closing without paying asks the presenter for the new-user
     * tip; in both cases the fragment is removed and the reference cleared.
     */
    override fun goToInnerBuyPage(isNewUser: Boolean) {
        val fm = parentFragmentManager
        innerBuyFragment(isNewUser).let buyFragment@{ buyFragment ->
            innerBuyFragment = buyFragment
            buyFragment.setMInnerBuyCallback(object : DramaInnerBuyFragment.InnerBuyCallback {
                override fun onClose(fragment: Fragment, payed: Boolean) {
                    if (!payed){
                        presenter.showNewUserTip()
                    }
                    // Uses the parent fragment manager captured when the page was opened, the same
                    // manager the fragment was added to.
                    fm.beginTransaction().remove(buyFragment).commitAllowingStateLoss()
                    innerBuyFragment = null
                }
            })
            fm.beginTransaction().add(R.id.fra_container, buyFragment)
                .setMaxLifecycle(buyFragment, Lifecycle.State.RESUMED).commitAllowingStateLoss()
        }
    }

    /**
     * Returns the cached fragment when one exists. Otherwise a source string is chosen by
     * isNewUser and the route is chosen by test-group membership, giving DramaInnerBuyFragmentB
     * for members and DramaInnerBuyFragment for everyone else.
     */
    private fun innerBuyFragment(isNewUser: Boolean): AbDramaInnerBuyFragment<*> {
        innerBuyFragment ?: let {
            var source = ""
            if (isNewUser) {
                source = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            } else {
                source = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }
            innerBuyFragment = if (UserGroupTestManager.instance.isInAnyTestList()) {
                ARouter.getInstance()
                    .build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    .withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), source)
                    .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), isNewUser)
                    .navigation() as DramaInnerBuyFragmentB
            } else {
                ARouter.getInstance()
                    .build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    .withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), source)
                    .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), isNewUser)
                    .navigation() as DramaInnerBuyFragment
            }
        }
        return innerBuyFragment!!
    }

    /**
     * A null award result is replaced by an empty UserInfo before it is handed to the
     * withdraw-guide handler.
     */
    override fun receiveAward(show: Boolean, awardResult: UserInfo?) {
        DataCenter.getInstance().getWithdrawGuide(callback = ReceiveAwardHandler(show, this, awardResult ?: UserInfo()))
    }

    override fun showFloatWindow() {
        activity?.let {
            DramaCommonWebView.getInstance().show(it)
        }
    }

    /**
     * With show true, a tip view is built and attaches itself through onDataReady once its data is
     * ready. Free-get and countdown-end ask for the award only when the withdraw guide status
     * equals 1004. A false result rechecks the float window. With show false, the float window is
     * rechecked after 1000 ms.
     */
    override fun showNewUserTip(show: Boolean) {
        if (show) {
            if (view is ViewGroup) {
                context?.let { context ->
                    BackgroundExecutor.execute {
                        newUserTipView = NewUserTipView(context)
                        newUserTipView?.setListener(object : NewUserTipView.Listener {
                            override fun onFreeGetClick() {
                                DataCenter.getInstance().getWithdrawGuide { status ->
                                    if (status == 1004) {
                                        presenter.receiveAward(true)
                                    }
                                }
                            }

                            override fun onCountdownFinished() {
                                DataCenter.getInstance().getWithdrawGuide { status ->
                                    if (status == 1004) {
                                        presenter.receiveAward(true)
                                    }
                                }
                            }

                            override fun onGoToWatch() {
                                showNewUserUnLockSuccessTip()
                            }

                            override fun onDataReady(view: View) {
                                val layoutParams = ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT
                                )

                                (this@DramaMainFragment.view as? ViewGroup)?.addView(
                                    view,
                                    layoutParams
                                )
                            }

                            override fun onResult(view: View, result: Boolean) {
                                view.visibility = View.GONE
                                if (!result) {
                                    pageChangeForFloatWindow()
                                }

                                (this@DramaMainFragment.view as? ViewGroup)?.removeView(view)
                                newUserTipView = null
                            }
                        })
                    }
                }
            }
        } else {
            BackgroundExecutor.executeDelayed({
                pageChangeForFloatWindow()
            }, 1000)
        }
        // Set on both branches, even before the tip view is attached.
        checkTipShowFinish = true
    }

    override fun onResume() {
        super.onResume()
        // After the tip flow has run and no tip is on screen, every resume rechecks the float
        // window.
        if (checkTipShowFinish && newUserTipView == null) {
            pageChangeForFloatWindow()
        }
    }

    /**
     * Builds the unlock-success tip, offset to the first page's top value when that page provides
     * a positive one, and removes it from the root when it is dismissed.
     */
    override fun showNewUserUnLockSuccessTip() {
        if (view is ViewGroup) {
            context?.let { context ->
                BackgroundExecutor.execute {
                    newUserTipUnlockSuccessView = NewUserTipUnlockSuccessView(context)
                    viewPager?.apply {
                        val fragment = (adapter as TabNewsFragmentFragmentStateAdapter).getFragment(
                            0
                        )
                        // A top value of 0 or less leaves the view's default margin.
                        if (fragment is DramaDataTopProvider) {
                            val dramaDataTop = fragment.getDramaDataTop()
                            if (dramaDataTop > 0) {
                                newUserTipUnlockSuccessView?.setTopMargin(dramaDataTop)
                            }
                        }
                    }
                    newUserTipUnlockSuccessView?.dismissListener = (object :
                        NewUserTipUnlockSuccessView.DismissListener {
                        override fun onDismiss(view: View) {
                            view.visibility = View.GONE
                            (this@DramaMainFragment.view as? ViewGroup)?.removeView(view)
                            newUserTipUnlockSuccessView = null
                        }
                    })

                    val layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )

                    (view as? ViewGroup)?.addView(newUserTipUnlockSuccessView, layoutParams)
                }
            }
        }
    }

    /**
     * Back is consumed by the first layer that handles it: the guide fragment, the common web
     * view, the inner-buy fragment, the new-user tip, the unlock-success tip, then the current tab
     * page, before falling back to the base class.
     */
    override fun onBackPressed(): Boolean {
        // Only a guide or inner-buy fragment that is attached and not being removed takes the
        // press.
        guideViewFragment?.takeIf { it.isAdded && !it.isRemoving }?.let {
            it.onBackPressed()
            return true
        }

        if (DramaCommonWebView.getInstance().handleBackPressed()) {
            return true
        }

        innerBuyFragment?.takeIf { it.isAdded && !it.isRemoving }?.let {
            it.onBackPressed()
            return true
        }

        // Back on the tip behaves like a dismissal: it asks for the award when the status equals
        // 1004, tracks the click and reports a false result to the tip view.
        newUserTipView?.let {
            DataCenter.getInstance().getWithdrawGuide { status ->
                if (status == 1004) {
                    presenter.receiveAward(true)
                }
            }
            AnalyticsTracker.trackPopupClick(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                null
            )
            it.notifyResult(false)
            return true
        }

        newUserTipUnlockSuccessView?.apply {
            this.dismiss()
            return true
        }
        // Only pages that are LayoutBaseFragment can consume back; the others fall through to the
        // base class.
        val fragment = (viewPager?.adapter as? TabNewsFragmentFragmentStateAdapter)?.getFragment(
            selectedPosition
        )
        if (fragment is LayoutBaseFragment) {
            if (fragment.onBackPressed()) {
                return true
            }
        }
        return super.onBackPressed()
    }

    /**
     * Unregisters from EventBus, hides the shared web view and releases the presenter before the
     * base teardown.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        DramaCommonWebView.getInstance().hide()
        presenter.destroy()
        super.onDestroy()
    }

    /**
     * Built once by the first NewUserGuideEvent and checked by onBackPressed.
     */
    private var guideViewFragment: GuideViewFragment? = null

    /**
     * Guards against adding the guide fragment more than once.
     */
    private var hasShowGuideViewFragment = false
}

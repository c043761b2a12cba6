/*
 * Embeds a content page fragment and shows the user's balance with a withdraw button.
 * onViewCreated sets the labels, shows loading and starts requestData, which waits for the unlock
 * config and then the new-user flag before creating the page. Each onResume asks the presenter for
 * the balance, which returns through balanceInfoCallback.
 */
package com.syvetor.drama.home.kuaishou

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.drama.R
import com.syvetor.drama.base.BasePresenterFragment
import com.syvetor.drama.constant.DramaRouterPath
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.play.DramaPlayActivity
import unnamed.ChannelInfoProvider
import unnamed.DramaHomeListener
import unnamed.DramaKSHomeView
import unnamed.StringDecoder
import unnamed.UserData

class DramaKSHomeFragment : BasePresenterFragment<DramaKSHomePresenter>(), DramaKSHomeView, DramaHomeListener {

    /**
     * Lazy lookups cache the first result, null included, so these must not be read before the
     * view exists; onViewCreated is the earliest caller.
     */
    private val myPocketTextTv: TextView? by lazy { view?.findViewById(R.id.my_pocket_text_tv) }
    private val amountTv: TextView? by lazy { view?.findViewById(R.id.amount_tv) }
    private val amountUnitTv: TextView? by lazy { view?.findViewById(R.id.amount_unit_tv) }
    private val withdrawTv: TextView? by lazy { view?.findViewById(R.id.withdraw_tv) }
    /**
     * Stays null until requestData creates the page, so onResume skips it until then.
     */
    private var ksTubePageFragment: Fragment? = null

    private val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    private val containerLayout: View? by lazy { view?.findViewById(R.id.container_layout) }
    private val pageLoadingView: View? by lazy { view?.findViewById(R.id.page_loading) }

    override fun layoutResID(): Int {
        return R.layout.gz_drama_ks_home_fragment
    }

    private fun initView() {
        myPocketTextTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        amountUnitTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        withdrawTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        withdrawTv?.setOnClickListener {
            DramaRouterPath.jumpToWithDraw(activity)
        }
    }

    private fun requestData() {
        DataCenter.getInstance().unlockEpisodeConfigInfo { globalUnlockEpisode ->
            DataCenter.getInstance().requestNewUserFlag { isNewUser ->
                try {
                    // New users get Int.MAX_VALUE instead of the configured count; with a config
                    // of 5, a returning user gets 5.
                    val unlockEpisodeCount = if (isNewUser) Int.MAX_VALUE else globalUnlockEpisode
                    ksTubePageFragment = ComponentManager.getInstance().dramaKsService.createKsContentPage(context,ChannelInfoProvider.getInstance().user.userId, unlockEpisodeCount, 1) {
                        // 跳转到指定短剧详情
                        if (it != null) {
                            // Skipped if the fragment has lost its context by the time an item is
                            // picked.
                            context?.let {cont->
                                DramaPlayActivity.openDramaWithCallback(
                                    cont,
                                    it
                                )
                            }
                        }
                    }.fragment

                    ksTubePageFragment?.let {
                        // commitAllowingStateLoss lets the replace run even if this callback
                        // arrives after state was saved, where commit would throw.
                        childFragmentManager
                            .beginTransaction()
                            .replace(R.id.container_layout, it).commitAllowingStateLoss()
                    }
                } catch (e: Exception) {
                }
                // Runs after a caught exception too, so loading is hidden either way.
                hideLoading()
            }
        }
    }

    override fun balanceInfoCallback(balanceInfo: UserData.BalanceInfo) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        amountTv?.text = balanceInfo.showBalance
    }

    override fun getDramaDataTop(): Int {
        // Top of the container in pixels within its parent, or 0 when there is no view.
        return containerLayout?.top?:0
    }

    override fun newBasePresenter(): DramaKSHomePresenter {
        return DramaKSHomePresenter().apply {
            presenter = this
            // Points the presenter back at this fragment so balance results reach
            // balanceInfoCallback.
            view = this@DramaKSHomeFragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        showLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        // Forwarded only once the page fragment is attached; before requestData finishes there is
        // nothing to resume.
        if (ksTubePageFragment?.isAdded == true) {
            ksTubePageFragment?.onResume()
            ksTubePageFragment?.userVisibleHint = true
        }
        // The balance is refreshed on every resume, not only the first.
        presenter.requestBalanceInfo()
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    override fun showLoading() {
        pageLoadingView?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        pageLoadingView?.visibility = View.GONE
    }
}

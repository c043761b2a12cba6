/*
 * Embeds a draw widget fragment, built by the registered component provider's draw factory, in
 * this fragment's container once the view exists. The widget arrives through a callback and is
 * kept so the host's onVideoResume and onVideoPause can forward visibility to it through
 * onHiddenChanged; before that callback runs, both calls do nothing.
 */
package com.syvetor.drama.review

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.facade.annotation.Route
import com.syvetor.basis.base.fragment.LayoutBaseFragment
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.drama.R

@Route(path = "/Drama/CSJVideoFragment")
class CSJVideoFragment : LayoutBaseFragment() {
    override fun layoutResID(): Int  = R.layout.gz_csj_video_fragment
    private var csjFragment: Fragment? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        buildDrawWidget()
    }

    private fun buildDrawWidget() {
        val rewardContainerProvider = ComponentManager.registry.get()
        rewardContainerProvider.drawFactory().buildDrawWidget(context, true, 2, DrawAdListener()) { widget, error ->
            csjFragment = widget
            addFragment(widget)
        }
    }

    private fun addFragment(fragment: Fragment) {
        // setMaxLifecycle caps the child at RESUMED, and commitAllowingStateLoss lets the swap go
        // through even when the callback fires after this fragment's state was saved.
        childFragmentManager.beginTransaction().replace(R.id.container, fragment).setMaxLifecycle(fragment, Lifecycle.State.RESUMED).commitAllowingStateLoss()
    }

    fun onVideoResume(){
        csjFragment?.onHiddenChanged(false)
    }

    fun onVideoPause(){
        csjFragment?.onHiddenChanged(true)
    }
}

/*
 * Shows a drama purchase fragment inside a one-container layout, picking the fragment variant by
 * ARouter and passing it the page-entry value. Back presses go to the fragment while it is
 * attached and not yet removed. The fragment's close callback removes it, sets the removed flag
 * and then runs back handling again, which now falls through to the activity's default. On every
 * destroy the activity posts a BuyDoneEvent on the default EventBus.
 */
package com.syvetor.drama.innerbuy

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.syvetor.basis.base.activity.BaseLoadingActivity
import com.syvetor.drama.R
import com.syvetor.drama.util.UserGroupTestManager
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.EventBus
import unnamed.BuyDoneEvent
import unnamed.StringDecoder

@Route(path = "/Drama/DramaInnerBuyActivity")
class DramaInnerBuyActivity : BaseLoadingActivity() {

    lateinit var innerBuyFragment: AbDramaInnerBuyFragment<*>
    /**
     * Needed because a commit runs later, so isAdded can still be true right after the removal in
     * onClose.
     */
    var isRemovedFragment: Boolean = false

    /**
     * ARouter fills this from the route extra of this name; otherwise it stays empty.
     */
    @Autowired(name = "activity_page_entry")
    @JvmField
    var activityPageEntry = ""

    override fun onBackPressed() {
        if (innerBuyFragment.isAdded && !isRemovedFragment) {
            innerBuyFragment.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_include_fragment_activity)

        // The user's test group decides which variant of the purchase page is shown
        innerBuyFragment = if (UserGroupTestManager.instance.isInAnyTestList()) {
            // Each cast throws ClassCastException if the route yields a different fragment type.
            ARouter.getInstance().build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activityPageEntry)
                .navigation() as DramaInnerBuyFragmentB
        } else {
            ARouter.getInstance().build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activityPageEntry)
                .navigation() as DramaInnerBuyFragment
        }
        innerBuyFragment.setMInnerBuyCallback(object : DramaInnerBuyFragment.InnerBuyCallback {
            override fun onClose(fragment: Fragment, fromThridPay: Boolean) {
                supportFragmentManager.beginTransaction().remove(innerBuyFragment)
                    .commitAllowingStateLoss()
                isRemovedFragment = true

                // The flag is already set, so this call reaches super.onBackPressed instead of the
                // fragment.
                onBackPressed()
            }
        })

        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container_fl, innerBuyFragment)
            .setMaxLifecycle(innerBuyFragment, Lifecycle.State.RESUMED)
            .commitAllowingStateLoss()
    }

    override fun onDestroy() {
        EventBus.getDefault().post(BuyDoneEvent())
        super.onDestroy()
    }
}

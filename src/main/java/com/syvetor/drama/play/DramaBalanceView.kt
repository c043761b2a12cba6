/*
 * A FrameLayout that forwards each BalanceCallback method to a child chosen from the operate mode
 * at construction. In MODE_FIVE it adds a DramaBalanceView2 as that child. Otherwise it hands
 * itself to BalanceCheckCallback through DataCenter. While attached to a window it listens on the
 * default EventBus and refreshes on each RefreshBalanceEvent.
 */
package com.syvetor.drama.play

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.OperateModeUtil
import kotlin.jvm.JvmOverloads
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BalanceCallback
import unnamed.RefreshBalanceEvent
import unnamed.UserInfo

class DramaBalanceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), BalanceCallback {
    /**
     * Internal rather than private, so it can be assigned from outside this class within the
     * module. While it is null, every forwarded call does nothing.
     */
    internal var childView: BalanceCallback? = null

    init {
        OperateModeUtil.getInstance().getOperateMode { operateMode ->
            if (operateMode == OperateModeUtil.MODE_FIVE) {
                DramaBalanceView2(context).also {
                    childView = it
                    addView(it)
                }
            } else {
                // Outside MODE_FIVE, this view and its context go to BalanceCheckCallback, and no
                // child is added here.
                DataCenter.getInstance().isLotteryAndLevelWithdrawVersion(BalanceCheckCallback(this,context))
            }
        }
    }

    override fun reset() {
        this.childView?.reset()
    }

    override fun setCanWithdraw(canWithdraw: Boolean) {
        this.childView?.setCanWithdraw(canWithdraw)
    }

    override fun showInGroup(
        group: ViewGroup,
        startBounds: IntArray?,
        endBounds: IntArray?,
        user: UserInfo
    ) {
        // The view becomes visible even if no child has been chosen yet.
        this.visibility = View.VISIBLE
        this.childView?.showInGroup(group, startBounds, endBounds,user)
    }

    override fun showWithdrawHint() {
        this.childView?.showWithdrawHint()
    }

    override fun onViewShown() {
        this.childView?.onViewShown()
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        this.childView?.onVisibilityChanged(isVisible)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration is paired with attach and detach, so events only reach the view while it is
        // in a window.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    override fun refresh() {
        this.childView?.refresh()
    }

    /**
     * MAIN delivery runs the child's refresh on the main thread, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshBalanceEvent(event: RefreshBalanceEvent) {
        refresh()
    }
}

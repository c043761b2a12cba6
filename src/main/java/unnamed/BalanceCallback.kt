package unnamed

import android.view.ViewGroup

/**
 * The balance bar of the play page (DramaBalanceView and the two bars it holds): each bar takes the calls it
 * has a use for, the others are no-ops.
 */
interface BalanceCallback {

    fun refresh() {}

    fun reset() {}

    fun setCanWithdraw(canWithdraw: Boolean) {}

    fun setNavigateOnClick(navigateOnClick: Boolean) {}

    fun setAnimEnabled(animEnabled: Boolean) {}

    fun onViewShown() {}

    fun onVisibilityChanged(isVisible: Boolean) {}

    /** Shows the hint of the next withdrawal the balance reaches. */
    fun showWithdrawHint() {}

    /** Shows the bar in [group], flying the reward from [startBounds] to [endBounds]: each bar animates it its own way. */
    fun showInGroup(group: ViewGroup, startBounds: IntArray?, endBounds: IntArray?, user: UserInfo) {}

    /** The reward animation of [showInGroup], under the name its ticket callers use. */
    fun showSuccessMovieTicketAni(root: ViewGroup, ivMoveTickectLocation: IntArray?, ivRedPocketLocation: IntArray?, userInfo: UserInfo) =
        showInGroup(root, ivMoveTickectLocation, ivRedPocketLocation, userInfo)

    /** The reward animation of [showInGroup], under the name its balance callers use. */
    fun playBalanceChange(clAnimateGroup: ViewGroup, rectLeft: IntArray?, rectRight: IntArray?, userInfo: UserInfo) =
        showInGroup(clAnimateGroup, rectLeft, rectRight, userInfo)
}

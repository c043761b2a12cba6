/*
 * Final step of the movie-ticket success chain, given the Boolean result from
 * DataCenter.isNewUser. It sets the success dialog's listener and two callbacks, logs the popup,
 * shows it, then picks an extra balance animation and a popup tag. The BooleanRef is created on
 * each call and shared by reference with callbacks A and B, so both read the value decided here.
 * withdrawGuideTest holds the Int passed in by MovieTicketTicketCountCallback. The presenter's
 * unlock-success ad check runs last on every path.
 */
package com.syvetor.drama.play

import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.UserGroupTestManager
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import unnamed.DramaItem.Episode
import unnamed.PermissionRequestDialog
import unnamed.StringDecoder
import unnamed.UserData.UserStatistics
import unnamed.UserInfo
import unnamed.AnalyticsTracker2
import unnamed.DramaEventTracker
import unnamed.PlayEvent

class MovieTicketDramaDialogCallback internal constructor(
    private val activity: DramaPlayActivity,
    private val episode: Episode,
    private val withdrawGuideTest: Int,
    private val flag: String,
    private val userStatisticalData: UserStatistics,
    private val movieTicketBalanceBean: UserInfo,
    private val successMovieTicketDramaDialog: PermissionRequestDialog,
    private val successMovieTicketDramaDialogRunnable: (IntArray?, IntArray?) -> Unit,
) : Function1<Boolean, Unit> {
    override fun invoke(result: Boolean) {
        // Shared with the dialog callbacks registered below
        val isWithdrawGuideTest3 = Ref.BooleanRef()
        // The guide branch needs all three conditions: at most one earlier ticket add, a true
        // result, and a test value of 3. For example, totalAddTicketTimes 1, result true and
        // withdrawGuideTest 3 set the flag, while withdrawGuideTest 2 leaves it false.
        if (userStatisticalData.totalAddTicketTimes <= 1
            && result && withdrawGuideTest == 3
        ) {
            isWithdrawGuideTest3.element = true
            movieTicketBalanceBean.isNewUser = true
        }
        // Computed before the dialog is shown, and it also requires DataCenter's episodeLevel to
        // be exactly 5.
        val isCanLottery = DataCenter.getInstance().containsLotteryFlag(flag)
                && DataCenter.getInstance().episodeLevel == 5
                && movieTicketBalanceBean.nickname == StringDecoder.decode(byteArrayOf(), byteArrayOf())
        successMovieTicketDramaDialog.listener = movieTicketBalanceBean
        val isInUserGroup = UserGroupTestManager.instance.isInUserGroup()
        // Both callbacks and the listener are attached before show(), so they are in place for any
        // dialog event.
        successMovieTicketDramaDialog.resultCallback = (
            DramaPlayActivityAddTicketSuccessCallbackA(activity, isInUserGroup, isWithdrawGuideTest3, episode, movieTicketBalanceBean, successMovieTicketDramaDialogRunnable)
        )
        successMovieTicketDramaDialog.rationaleCallback = (
            DramaPlayActivityAddTicketSuccessCallbackB(isWithdrawGuideTest3, activity, isInUserGroup, episode, movieTicketBalanceBean, successMovieTicketDramaDialogRunnable)
        )
        EventBus.getDefault().post(PlayEvent(0))
        DramaEventTracker.trackDramaPopupName(
            activity.dramaItem,
            activity.moduleName,
            activity.moduleOrder,
            activity.searchKeywords,
            if (isInUserGroup) StringDecoder.decode(byteArrayOf(), byteArrayOf()) else StringDecoder.decode(byteArrayOf(), byteArrayOf()),
        )
        successMovieTicketDramaDialog.show()
        // The guide branch takes precedence over the lottery branch; when neither holds, only the
        // popup is tracked.
        if (isWithdrawGuideTest3.element) {
            activity.dramaBalanceView.showInGroup(activity.flAni, null, null, movieTicketBalanceBean)
            AnalyticsTracker2.trackPopup(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity.dramaItem)
        } else if (isCanLottery) {
            if (movieTicketBalanceBean.nickname == StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
                activity.dramaBalanceView.showInGroup(activity.flAni, null, null, movieTicketBalanceBean)
            }
            AnalyticsTracker2.trackPopup(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity.dramaItem)
        } else {
            AnalyticsTracker2.trackPopup(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity.dramaItem)
        }
        activity.presenter.checkShowUnLockSuccessAd()
    }
}

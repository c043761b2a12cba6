/*
 * Runs last in the no-ticket chain and receives the result of the withdraw-guide test-group check.
 * In the test group, a user who has never added a ticket has a popup event tracked first. After
 * that, members get a tracked popup record and the unlock dialog in mode 3. Non-members have the
 * operate mode fetched, and CanNotUserMovieTicketUnlockLambda handles it.
 */
package com.syvetor.drama.play

import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.OperateModeUtil
import unnamed.AnalyticsTracker2
import unnamed.DramaEventTracker
import unnamed.DramaItem
import unnamed.StringDecoder
import unnamed.UserData

class CanNotUserMovieTicketMemberLambda(
    private val userStatisticalData: UserData.UserStatistics,
    private val activity: DramaPlayActivity,
    private val isMemberUser: Boolean,
    private val unlockEpisode: DramaItem.Episode,
) : Function1<Boolean, Unit> {
    override fun invoke(is50Test: Boolean) {
        if (is50Test) {
            val addTicketTimes = userStatisticalData.totalAddTicketTimes
            // Only a zero count triggers this event, and the member branch below runs either way.
            if (addTicketTimes == 0) {
                AnalyticsTracker2.trackPopup(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    activity.dramaItem
                )
            }
        }


        if (isMemberUser) {
            val dramaAllDataTrack50 = DramaEventTracker.Track50Data()
            val loadConfigFromCache: UserData? =
                DataCenter.getInstance().getDramaIndexByCache()
            val totalAddTicketTimes = loadConfigFromCache?.userStatisticalData?.totalAddTicketTimes

            dramaAllDataTrack50.dramaItem = activity.dramaItem
            dramaAllDataTrack50.moduleName = activity.moduleName
            dramaAllDataTrack50.moduleOrder = activity.moduleOrder
            dramaAllDataTrack50.searchKeywords = activity.searchKeywords
            dramaAllDataTrack50.popName = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            // The count comes from the cached index data, not from the statistics passed in. A
            // missing cache or count counts as 1, so null gives 2 and 4 gives 5.
            dramaAllDataTrack50.elapsedSeconds = (totalAddTicketTimes ?: 1) + 1
            activity.lastUnlockDramaDialogShowTrack50Data = dramaAllDataTrack50;
            DramaEventTracker.trackDramaPopupDataLite(dramaAllDataTrack50)

            activity.unlockDramaDialog
                .show(activity.dramaItem, unlockEpisode, 3)
        } else {
            OperateModeUtil.getInstance().getOperateMode(
                CanNotUserMovieTicketUnlockLambda(
                    activity,
                    unlockEpisode
                )
            )
        }
    }
}

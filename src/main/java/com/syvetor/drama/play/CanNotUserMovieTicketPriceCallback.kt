/*
 * Shows the unlock dialog once a balance text arrives, first recording a popup-show tracking
 * event. The Track50Data it builds is kept on the activity so a later fail or stat callback can
 * turn it into a button-click record.
 */
package com.syvetor.drama.play

import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.UserGroupTestManager
import unnamed.DramaEventTracker
import unnamed.DramaItem
import unnamed.StringDecoder

class CanNotUserMovieTicketPriceCallback(private val activity: DramaPlayActivity,
                                          private val unLockEpisode: DramaItem.Episode,
                                          private val ecpm: Double
) : (String) -> Unit{
    override fun invoke(value: String) {
        val data50 = DramaEventTracker.Track50Data()
        data50.ecpm = ecpm.toString()
        val userData = DataCenter.getManager().getDramaIndexByCache()
        // With no cached index data, or no totalAddTicketTimes in it, the count falls back to 1.
        // For example, 3 additions give elapsedSeconds 4, and a missing value gives 2.
        val addLotteryTicket = if (userData == null) {
            1
        } else {
            ((userData.userStatisticalData?.totalAddTicketTimes ?: 1))
        }
        data50.dramaItem = activity.dramaItem
        data50.moduleName = activity.moduleName
        data50.moduleOrder = activity.moduleOrder
        data50.searchKeywords = activity.searchKeywords
        data50.popName =  StringDecoder.decode(byteArrayOf(), byteArrayOf())

        data50.isVisible = true
        data50.elapsedSeconds = addLotteryTicket + 1
        // Saved before the dialog opens so the button handlers find it when the user responds.
        activity.lastUnlockDramaDialogShowTrack50Data = data50
        DramaEventTracker.trackDramaPopupDataLite(data50)
        //增加余额文本
        activity.unlockDramaDialog.setAddBalance(value)

        // Mode 1 is used only when there is no ksDramaPlayFragment and the user is outside the
        // test group. Every other combination shows mode 2.
        if (activity.ksDramaPlayFragment == null && !UserGroupTestManager.instance.isInUserGroup())  {
            activity.unlockDramaDialog.show(activity.dramaItem, unLockEpisode, 1)
        } else {
            activity.unlockDramaDialog.show(activity.dramaItem, unLockEpisode, 2)
        }
    }


}

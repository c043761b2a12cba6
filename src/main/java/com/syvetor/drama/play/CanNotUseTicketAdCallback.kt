/*
 * Decides what follows an ad load attempt when a ticket cannot be used. With a loaded ad that has
 * a link, it forwards the ad's ecpm to a DataCenter request; otherwise it records a popup exposure
 * and opens the activity's unlock dialog.
 */
package com.syvetor.drama.play

import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.UserGroupTestManager
import unnamed.AdLoader2
import unnamed.DramaEventTracker
import unnamed.DramaItem
import unnamed.NumberUtils
import unnamed.StringDecoder

class CanNotUseTicketAdCallback(private val activity: DramaPlayActivity, private val unLockEpisode: DramaItem.Episode) : Function1<AdLoader2?, Unit> {
    override fun invoke(ad: AdLoader2?) {
        activity.hideLoading()
        // Both the ad and its link must be non-null; an ad without a link takes the dialog path
        // just like a null ad.
        if (ad != null && ad.adInfo.link != null) {
            val ecpm = ad.adInfo.ecpm
            val ecpmResult = NumberUtils.divideDouble(ecpm, 1000.0)
            // The request gets the scaled value as text, while the callback keeps the raw ecpm.
            DataCenter.getInstance().requestShowFanli(ecpmResult.toString(), CanNotUserMovieTicketPriceCallback(activity, unLockEpisode, ecpm))
        } else {
            val track50Data = DramaEventTracker.Track50Data()
            val userStatisticalData = DataCenter.getInstance().getDramaIndexByCache()
            val clickRemainingTimes = userStatisticalData?.userStatisticalData?.totalAddTicketTimes
            track50Data.dramaItem = activity.dramaItem
            track50Data.moduleName = activity.moduleName
            track50Data.moduleOrder = activity.moduleOrder
            track50Data.searchKeywords = activity.searchKeywords
            track50Data.popName = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            track50Data.ecpm = ""
            track50Data.isVisible = false
            // A missing cached count defaults to 1, so this becomes 2; a count of 3 gives 4.
            track50Data.elapsedSeconds = (clickRemainingTimes ?: 1) + 1
            //记录一条上一次弹窗的曝光数据
            activity.lastUnlockDramaDialogShowTrack50Data = track50Data
            DramaEventTracker.trackDramaPopupDataLite(track50Data)
            activity.unlockDramaDialog.setAddBalance("")
            // Mode 1 is used only when there is no ksDramaPlayFragment and the user is outside the
            // test group; any other combination uses mode 2.
            if (activity.ksDramaPlayFragment == null && !UserGroupTestManager.instance.isInUserGroup()) {
                activity.unlockDramaDialog.show(activity.dramaItem, unLockEpisode, 1)
            } else {
                activity.unlockDramaDialog.show(activity.dramaItem, unLockEpisode, 2)
            }
        }
    }
}

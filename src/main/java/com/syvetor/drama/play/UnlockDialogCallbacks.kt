/*
 * Wires the second unlock dialog once two ecpm values are known: it logs an exposure record, hands
 * both values to the dialog, installs handlers for its three buttons and then shows it. Each
 * handler logs a click from the stored exposure record before acting. One handler starts an unlock
 * ad through the presenter, one adds a ticket using the first ecpm or a fetched minimum, and the
 * close handler refreshes user statistics before reporting the reward as failed.
 */
package com.syvetor.drama.play

import com.syvetor.basis.componentprovider.syh.bean.AInfoAdSourceType
import com.syvetor.drama.datacenter.DataCenter
import org.greenrobot.eventbus.EventBus
import unnamed.DramaEventTracker
import unnamed.DramaItem
import unnamed.PlayEvent
import unnamed.StringDecoder

/**
 * runActivity receives the dialog settings and runs the actions, while ownerActivity supplies the
 * tracking fields and holds the stored exposure record.
 */
class UnlockDialogCallbacks(private val runActivity: DramaPlayActivity, private val unLockEpisode: DramaItem.Episode, private val ownerActivity: DramaPlayActivity) : Function2<Double, Double, Unit> {
    override fun invoke(kcEcpm: Double, jlEcpm: Double) {
        val track50Data = DramaEventTracker.Track50Data()
        val userStatisticalData = DataCenter.getInstance().getDramaIndexByCache()
        val clickRemainingTimes = userStatisticalData?.userStatisticalData?.totalAddTicketTimes
        track50Data.dramaItem = ownerActivity.dramaItem
        track50Data.moduleName = ownerActivity.moduleName
        track50Data.moduleOrder = ownerActivity.moduleOrder
        track50Data.searchKeywords = ownerActivity.searchKeywords
        track50Data.popName = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        track50Data.ecpm = ""
        track50Data.isVisible = false
        // With no cached count this is 2; a count of 3 gives 4.
        track50Data.elapsedSeconds = (clickRemainingTimes ?: 1) + 1
        //记录一条上一次弹窗的曝光数据
        ownerActivity.lastUnlockDramaDialog2ShowTrack50Data = track50Data
        DramaEventTracker.trackDramaPopupDataLite(track50Data)
        runActivity.unlockDramaDialog2.kpEcpm = kcEcpm
        runActivity.unlockDramaDialog2.jlEcpm = jlEcpm
        runActivity.unlockDramaDialog2.doubleRunnable = Runnable {
            //埋点
            runActivity.lastUnlockDramaDialog2ShowTrack50Data?.let {
                val track51Data = DramaEventTracker.Track51Data(it)
                track51Data.popButton = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                DramaEventTracker.trackDramaPopupData(track51Data)
                ownerActivity.lastUnlockDramaDialog2ShowTrack50Data = null
            }
            val dramaItem = runActivity.dramaItem
            // Without a drama item, only the click is tracked and no ad is started.
            if (dramaItem != null) {
                runActivity.showLoadingWithAni()
                val dramaPlayPresenter = runActivity.presenter
                // On success the callback hides the loading; on failure it shows a message that
                // hides itself and reports the reward for this episode as failed.
                dramaPlayPresenter.watchUnlockMovieSkitAd(dramaItem, dramaItem.totalNum(), unLockEpisode) { success ->
                    if (success) {
                        runActivity.hideLoading()
                    } else {
                        runActivity.showLoadingAutoHide(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        runActivity.dramaRewardArrivedFail(unLockEpisode)
                    }
                }

            }
        }
        runActivity.unlockDramaDialog2.openRunnable = Runnable {
            //埋点
            runActivity.lastUnlockDramaDialog2ShowTrack50Data?.let {
                val track51Data = DramaEventTracker.Track51Data(it)
                track51Data.popButton = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                DramaEventTracker.trackDramaPopupData(track51Data)
                ownerActivity.lastUnlockDramaDialog2ShowTrack50Data = null
            }
            val dramaItem = runActivity.dramaItem
            if (dramaItem != null) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val property = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + kcEcpm +
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + AInfoAdSourceType.SPLASH + ""
                runActivity.showLoading("")
                // Only a positive first ecpm is sent directly. Zero or a negative value, for
                // example 0.0, makes the ticket request wait for DataCenter's minimum ecpm, which
                // is passed on as received.
                if (kcEcpm > 0) {
                    runActivity.presenter.addMovieTicket5(dramaItem,
                            dramaItem.totalNum(), unLockEpisode.episodeIndex, kcEcpm.toString(), AInfoAdSourceType.SPLASH.getType())
                } else {
                    DataCenter.getInstance().requestMinEcpm {
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        val property = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + it
                        runActivity.presenter.addMovieTicket5(dramaItem,
                                dramaItem.totalNum(), unLockEpisode.episodeIndex, it, AInfoAdSourceType.SPLASH.getType())
                    }
                }
            }
        }
        runActivity.unlockDramaDialog2.closeRunnable = Runnable {
            // Everything in this handler, including the close tracking, runs only after the
            // statistics request calls back, so the record stays set until then.
            DataCenter.getInstance().requestUserStatisticalData {
                EventBus.getDefault().post(PlayEvent(1))
                runActivity.resumeScanRedPacked()
                runActivity.lastUnlockDramaDialog2ShowTrack50Data?.let {
                    val track51Data = DramaEventTracker.Track51Data(it)
                    track51Data.popButton = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    DramaEventTracker.trackDramaPopupData(track51Data)
                    ownerActivity.lastUnlockDramaDialog2ShowTrack50Data = null
                }
                // Closing the dialog ends in the same failure report as a failed unlock ad.
                runActivity.dramaRewardArrivedFail(unLockEpisode)
            }
        }
        // The ecpm values and button handlers are assigned above, before show, so they are in
        // place once the dialog is visible.
        runActivity.unlockDramaDialog2.show(runActivity.dramaItem, unLockEpisode)
    }
}

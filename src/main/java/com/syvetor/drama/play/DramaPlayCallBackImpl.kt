/*
 * Translates player and dialog callbacks into changes on the wrapped DramaPlayActivity, calls to
 * its presenter, DataCenter requests and EventBus PlayEvent posts. onVideoStatus is the shared
 * state: onDurationChanged and onIndexChanged set it to 1 and hide the lock icon,
 * onProgressChanged sets it to 0 and shows the icon, and onRewardClick branches on it. Several
 * handlers do their work inside DataCenter or UserUtil callbacks, so their effects follow the
 * timing of those callbacks.
 */
package com.syvetor.drama.play

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.OperateModeUtil
import com.syvetor.drama.util.UserUtil
import org.greenrobot.eventbus.EventBus
import unnamed.AnalyticsTracker2
import unnamed.DramaItem
import unnamed.DramaItem.Episode
import unnamed.PlayEvent
import unnamed.ProgressHolder
import unnamed.StringDecoder

class DramaPlayCallBackImpl(private val dramaActivity: DramaPlayActivity) :
    DramaPlayActivity.DramaPlayCallback {

    override fun onProgressChanged(progress: Int) {
        dramaActivity.ivDramaPlayLockEpisode.visibility = View.VISIBLE
        dramaActivity.onVideoStatus = 0
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    override fun closeOnClick() {
        dramaActivity.onBackPressed()
    }

    /**
     * New users skip the ticket flow and go straight to dramaRewardArrived with a null second
     * argument. Everyone else sees a loading indicator while the presenter requests a movie ticket
     * for the episode.
     */
    override fun onUnlockEpisode(episode: Episode) {
        DataCenter.getInstance().requestNewUserFlag { isNewUser ->
            if (isNewUser) {
                dramaActivity.dramaRewardArrived(episode, null)
                return@requestNewUserFlag
            }
            dramaActivity.showLoading("")
            dramaActivity.presenter.requestUserMovieTicket(episode, null)
        }
    }

    /**
     * With status 1 it posts PlayEvent(0) and calls the presenter's showAOnPause. With status 0 it
     * posts PlayEvent(1). Any other status value does nothing.
     */
    override fun onRewardClick() {
        when (dramaActivity.onVideoStatus) {
            1 -> {
                EventBus.getDefault()
                    .post(PlayEvent(0))
                dramaActivity.presenter.showAOnPause(dramaActivity)
            }
            0 -> {
                EventBus.getDefault().post(PlayEvent(1))
            }
        }
    }

    /**
     * The award runs only when UserUtil says the new-user red pocket should show and a drama item
     * is loaded. In both branches newUserRedPocketFlag is cleared before the presenter request.
     */
    override fun onStatusChanged(index: Int) {
        DataCenter.getInstance().isLotteryAndLevelWithdrawVersion { _, _ ->
            UserUtil.needShowNewUserRedPocket { show, type ->
                if (!show) {
                    return@needShowNewUserRedPocket
                }

                val item = dramaActivity.dramaItem
                if (null == item) {
                    return@needShowNewUserRedPocket
                }

                // Type 4 waits until ProgressHolder reports progress and then passes that progress
                // along with the index. Every other type adds tickets using the drama's total
                // episode count.
                if (type == 4) {
                    ProgressHolder.instance
                        .observeProgress { progress ->
                            UserUtil.newUserRedPocketFlag = false
                            dramaActivity.presenter
                                .receiveAward(item, index, progress)
                        }
                } else {
                    UserUtil.newUserRedPocketFlag = false
                    dramaActivity.presenter
                        .addMovieTicket5(item, item.totalNum(), index, "", 0)
                }
            }
        }
    }

    override fun onShowDialog() {
        dramaActivity.resumeScanRedPacked()
    }

    /**
     * Sets status 1 and hides the lock icon. It may then log a drama view when the cached index
     * data shows zero viewed episodes.
     */
    override fun onDurationChanged(duration: Int) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        dramaActivity.ivDramaPlayLockEpisode.visibility = View.INVISIBLE
        dramaActivity.onVideoStatus = 1
        // Mode five is checked first, so when both modes are active only the mode-five path runs.
        // A null cache or null statistics means nothing is tracked.
        if (OperateModeUtil.getInstance().isModeFiveActive()) {
            val userData = DataCenter.getInstance().getDramaIndexByCache()
            val trackShowDrama =
                (userData != null) &&
                        (userData.userStatisticalData != null) &&
                        (userData.userStatisticalData.totalViewEpisode == 0)

            if (trackShowDrama) {
                AnalyticsTracker2.trackDramaView(dramaActivity.dramaItem)
            }
        } else if (OperateModeUtil.getInstance().isModeFourActive()) {
            // Mode four adds a gate: the same check runs only for users in the withdraw guide test
            // group.
            UserUtil.isWithdrawGuideTestGroup { inTestGroup ->
                if (!inTestGroup) {
                    return@isWithdrawGuideTestGroup
                }
                val userData = DataCenter.getInstance().getDramaIndexByCache()
                val trackShowDrama =
                    (userData != null) &&
                            (userData.userStatisticalData != null) &&
                            (userData.userStatisticalData.totalViewEpisode == 0)

                if (trackShowDrama) {
                    AnalyticsTracker2.trackDramaView(dramaActivity.dramaItem)
                }
            }
        }

    }

    /**
     * Hands the updated drama and this activity to DataCenter's drama-over request via
     * DramaOverCallback.
     */
    override fun onDramaItemUpdated(drama: DramaItem) {
        DataCenter.getInstance().requestDramaOver(DramaOverCallback(drama, dramaActivity))
    }

    /**
     * As in onUnlockEpisode, new users go straight to the reward path. Others pause red-packet
     * scanning before the movie-ticket check.
     */
    override fun onEpisodeSelected(episode: Episode) {
        DataCenter.getInstance().requestNewUserFlag { isNewUser ->
            if (isNewUser) {
                dramaActivity.dramaRewardArrived(episode, null)
                return@requestNewUserFlag
            }
            dramaActivity.pauseScanRedPacked()
            dramaActivity.checkUseMovieTicket(episode)
        }
    }

    override fun onDismiss() {
        dramaActivity.resumeScanRedPacked()
    }

    override fun onIndexChanged(index: Int) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        dramaActivity.ivDramaPlayLockEpisode.visibility = View.INVISIBLE
        dramaActivity.onVideoStatus = 1
    }

    override fun onCompleted() {
        dramaActivity.pauseScanRedPacked()
    }

    override fun onDramaItemChanged(drama: DramaItem) {
        dramaActivity.dramaItem = drama
    }

    private fun postDialogClosedEvent() {
        EventBus.getDefault()
            .post(PlayEvent(1))
    }

    fun showDramaOver(activity: DramaPlayActivity) {
        showDramaOverDialog(activity)
    }

    /**
     * PlayEvent(0) is posted first. Both runnables are assigned before show(), so closing the
     * dialog posts PlayEvent(1) and opening it routes away and finishes this activity.
     */
    private fun showDramaOverDialog(activity: DramaPlayActivity) {
        EventBus.getDefault()
            .post(PlayEvent(0))
        activity.dramaOverDramaDialog.closeRunnable = Runnable { postDialogClosedEvent() }
        activity.dramaOverDramaDialog.openRunnable = Runnable { navigateToPageAndFinish(activity) }
        activity.dramaOverDramaDialog.show()
    }

    /**
     * The activity finishes right after navigation is requested, so the user does not come back to
     * this play screen.
     */
    private fun navigateToPageAndFinish(activity: DramaPlayActivity) {
        ARouter.getInstance()
            .build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .navigation()

        activity.finish()
    }
}

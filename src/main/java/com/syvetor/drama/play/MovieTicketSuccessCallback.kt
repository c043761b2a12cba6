/*
 * Handles a movie-ticket success result identified by a key string. It stops early unless the key
 * is a known lottery flag or keyword, or the user still holds tickets. Otherwise it either runs
 * the reward flow directly or hands it to the activity's success dialog. The reward flow branches
 * on operate mode: modes four and five look up the current max withdraw info and then show a page
 * ad, animate the balance, or set up the level-up dialog; other modes animate the balance at once.
 * Several paths end by posting PlayEvent(1) and asking the presenter to request the user's movie
 * tickets.
 */
package com.syvetor.drama.play

import com.syvetor.drama.a.style.CPOnSPage
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.OperateModeUtil
import org.greenrobot.eventbus.EventBus
import unnamed.BackgroundExecutor2
import unnamed.DramaItem
import unnamed.GroupStrings
import unnamed.PlayEvent
import unnamed.StatusMessage
import unnamed.StringDecoder
import unnamed.UserInfo

class MovieTicketSuccessCallback(
    private val movieTicketBalanceBean: UserInfo,
    private val activity: DramaPlayActivity,
    private val episode: DramaItem.Episode
) : (String?) -> Unit {
    override fun invoke(key: String?) {
        // All three conditions must hold to return early: DataCenter knows the key neither as a
        // lottery flag nor as a keyword, and the balance shows zero current tickets. For example,
        // an unknown key with currentMovieTickets = 2 still goes on.
        if (!DataCenter.getInstance().containsLotteryFlag(key) && !DataCenter.getInstance()
                .containsKeyword(key)
            && movieTicketBalanceBean.currentMovieTickets == 0
        ) {
            return
        }
        val bean= movieTicketBalanceBean
        // This lambda is built here but not run here. Its two arguments are the movie-ticket and
        // red-packet icon locations, which are passed on to playBalanceChange.
        val successMovieTicketDramaDialogRunnable = { ivMoveTicketLocation: IntArray?, ivRedPacketLocation: IntArray? ->
            OperateModeUtil.getInstance().getOperateMode { operateMode ->
                if (operateMode == OperateModeUtil.MODE_FOUR ||
                    operateMode == OperateModeUtil.MODE_FIVE) {
                    DataCenter.getInstance().findCurrentMaxWithdrawInfo(bean) { withdrawInfo ->
                        if (withdrawInfo == null) {
                            if (bean.nickname == StringDecoder.decode(
                                    byteArrayOf(),
                                    byteArrayOf()
                                )
                            ) {

                                activity.showLoading(
                                    StringDecoder.decode(
                                        byteArrayOf(),
                                        byteArrayOf()
                                    )
                                )
                                // On a nickname match, loading is shown and a default page ad
                                // starts, and the ticket request waits for the ad's outcome. The
                                // shown, failed and error callbacks all post PlayEvent(1) and
                                // request tickets, so the request happens whether or not the ad
                                // displays. Closing the ad only hides loading.
                                activity.presenter.showPageAdDefault(
                                    activity,
                                    object : CPOnSPage.ListenerAdapter() {
                                        override fun onAdShown() {
                                            super.onAdShown()
                                            EventBus.getDefault().post(PlayEvent(1))
                                            activity.presenter.requestUserMovieTicket(
                                                episode,
                                                bean
                                            )
                                        }

                                        override fun onAdClosed() {
                                            super.onAdClosed()
                                            activity.hideLoading()
                                        }

                                        override fun onAdFailed(errMsg: String?) {
                                            super.onAdFailed(errMsg)
                                            activity.hideLoading()

                                            EventBus.getDefault().post(PlayEvent(1))
                                            activity.presenter.requestUserMovieTicket(
                                                episode,
                                                bean
                                            )
                                        }

                                        override fun onAdError(statusBean: StatusMessage?) {
                                            super.onAdError(statusBean)
                                            activity.hideLoading()
                                            EventBus.getDefault().post(PlayEvent(1))
                                            activity.presenter.requestUserMovieTicket(
                                                episode,
                                                bean
                                            )
                                        }
                                    })
                            } else {
                                // Without a match, no ad is shown. The balance animation plays
                                // right away and the ticket request follows.
                                activity.dramaBalanceView.playBalanceChange(
                                    activity.flAni,
                                    ivMoveTicketLocation,
                                    ivRedPacketLocation, bean
                                )

                                EventBus.getDefault().post(PlayEvent(1))
                                activity.presenter.requestUserMovieTicket(
                                    episode,
                                    bean
                                )
                            }
                        } else {
                            activity.upLevelDramaDialog.closeRunnable = (
                                MovieTicketDialogShowCallback(
                                    activity,
                                    episode,
                                    bean
                                )
                            )
                            activity.upLevelDramaDialog.iSeeRunnable = (
                                MovieTicketDialogDismissCallback(
                                    activity,
                                    episode,
                                    bean
                                )
                            )
                            activity.upLevelDramaDialog.refreshWithdrawInfo(withdrawInfo)
                            // Any pending scheduled show of the level-up dialog is cancelled
                            // before the code decides how to proceed.
                            BackgroundExecutor2.cancel(activity.upLevelDramaDialogRunnable)
                            if (bean.nickname == StringDecoder.decode(
                                    byteArrayOf(),
                                    byteArrayOf()
                                )
                            ) {
                                // On a nickname match, a page starts with the primary label and a
                                // callback bound to the activity, and the balance animation does
                                // not play.
                                CPOnSPage.start(
                                    activity,
                                    GroupStrings.getPrimaryLabel(),
                                    UpLevelDramaDialogCallback(
                                        activity
                                    )
                                )
                            } else {
                                activity.dramaBalanceView.playBalanceChange(
                                    activity.flAni,
                                    ivMoveTicketLocation,
                                    ivRedPacketLocation, bean
                                )
                                // Cancelling and then posting leaves only one pending show, which
                                // runs 800 ms after the balance animation starts.
                                BackgroundExecutor2.cancel(activity.upLevelDramaDialogRunnable)
                                BackgroundExecutor2.postDelayed(activity.upLevelDramaDialogRunnable, 800L)
                            }
                        }
                    }
                } else {
                    // Other operate modes skip the withdraw lookup. They animate the balance, post
                    // PlayEvent(1) and request tickets.
                    activity.dramaBalanceView.playBalanceChange(activity.flAni, ivMoveTicketLocation, ivRedPacketLocation, bean)

                    EventBus.getDefault().post(PlayEvent(1))
                    activity.presenter.requestUserMovieTicket(episode, bean)
                }
            }

        }
        // The flow runs directly only when the key is a lottery flag and episodeLevel is 6. In
        // that case the bean is marked initialized and the flow gets null icon locations, and no
        // success dialog is shown.
        if (DataCenter.getInstance().containsLotteryFlag(key)
            && DataCenter.getInstance().episodeLevel == 6
        ) {
            movieTicketBalanceBean.isInitialized=true
            successMovieTicketDramaDialogRunnable.invoke(null,null)

        } else {
            // In every other case, the success dialog receives the flow wrapped in a
            // MovieTicketDialogCallback, and a null key is passed as "".
            activity.successMovieTicketDramaDialog(MovieTicketDialogCallback(activity,episode,key ?: "",movieTicketBalanceBean,successMovieTicketDramaDialogRunnable))
        }
    }

}

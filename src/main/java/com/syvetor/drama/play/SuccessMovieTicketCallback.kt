/*
 * Picks one of the activity's success-ticket dialog variants and passes it to callBack. The choice
 * is cached in activity.successMovieTicketDramaDialog, so once that field is set, every later call
 * in any mode reuses it. In mode five the choice is made directly. In other modes it is made
 * inside the block given to isLotteryAndLevelWithdrawVersion, so callBack runs only when that
 * block runs.
 */
package com.syvetor.drama.play

import com.syvetor.drama.util.OperateModeUtil
import com.syvetor.drama.datacenter.DataCenter
import unnamed.PermissionRequestDialog

class SuccessMovieTicketCallback(
    private val activity: DramaPlayActivity,
    private val callBack: (PermissionRequestDialog) -> Unit
) : (Int) -> Unit {

    override fun invoke(operateMode: Int) {
        // Operate mode 5 always uses the third dialog; otherwise the choice depends on the data center's answer
        if (operateMode == OperateModeUtil.MODE_FIVE) {
            if (null == activity.successMovieTicketDramaDialog) {
                activity.successMovieTicketDramaDialog = activity.successMovieTicketDramaDialog3
            }
            callBack(activity.successMovieTicketDramaDialog!!)
        } else {
            DataCenter.getInstance()
                .isLotteryAndLevelWithdrawVersion { result, version ->
                    if (null == activity.successMovieTicketDramaDialog) {
                        if (result) {
                            val levelSwitchRedBagStatus =
                                DataCenter.getInstance().episodeLevel
                            // Level is checked before version, so level 5 with version 2 still
                            // gets dialog 5.
                            if (5 == levelSwitchRedBagStatus) {
                                activity.successMovieTicketDramaDialog =
                                    activity.successMovieTicketDramaDialog5
                                callBack(activity.successMovieTicketDramaDialog!!)
                                return@isLotteryAndLevelWithdrawVersion
                            } else if (2 == version) {
                                activity.successMovieTicketDramaDialog =
                                    activity.successMovieTicketDramaDialog2
                                callBack(activity.successMovieTicketDramaDialog!!)
                                return@isLotteryAndLevelWithdrawVersion
                            }
                        }
                        // Reached when result is false or neither branch matched, for example
                        // level 3 with version 1.
                        activity.successMovieTicketDramaDialog =
                            activity.successMovieTicketDramaDialog1
                    }
                    // Also reached directly when a dialog was already cached.
                    callBack(activity.successMovieTicketDramaDialog!!)
                }

        }
    }

}

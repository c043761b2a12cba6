/*
 * Sends the award balance from the stored UserInfo to analytics through the main service's
 * postToUi, but only when the received boolean is true.
 */
package com.syvetor.drama.main

import com.syvetor.basis.componentprovider.ComponentManager
import unnamed.AnalyticsTracker2
import unnamed.UserInfo

/**
 * receiveAward 中的回调：结果为真时上报红包金额
 */
class ReceiveAwardRedPocketCallback(
    private val receiveAwardBean: UserInfo
) : (Boolean) -> Unit {

    override fun invoke(isWithdrawGuideTestGroup: Boolean) {
        if(isWithdrawGuideTestGroup){
            ComponentManager.getInstance().mainService().postToUi {
                AnalyticsTracker2.trackRedpacketPrice(receiveAwardBean.awardBalance)
            }
        }
    }
}

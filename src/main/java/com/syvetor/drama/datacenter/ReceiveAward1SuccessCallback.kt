/*
 * Stores the returned message on the award object, then passes that object to the optional success
 * callback on the UI thread.
 */
package com.syvetor.drama.datacenter

import unnamed.BackgroundExecutor2
import unnamed.UserInfo

class ReceiveAward1SuccessCallback(private val receiveAwardBean: UserInfo, private val successCallback: ((UserInfo) -> Unit)?) :
    (String) -> Unit {
    override fun invoke(message: String) {
        receiveAwardBean.message = message
        BackgroundExecutor2.dispatchToUi {
            successCallback?.invoke(receiveAwardBean)
        }
    }
}

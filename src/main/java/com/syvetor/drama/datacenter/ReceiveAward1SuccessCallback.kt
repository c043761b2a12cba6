package com.syvetor.drama.datacenter

import unnamed.AwardResult
import unnamed.BackgroundExecutor2

class ReceiveAward1SuccessCallback(private val receiveAwardBean: AwardResult, private val successCallback: ((AwardResult) -> Unit)?) :
    (String) -> Unit {
    override fun invoke(message: String) {
        receiveAwardBean.message = message
        BackgroundExecutor2.dispatchToUi {
            successCallback?.invoke(receiveAwardBean)
        }
    }
}

/*
 * Produces the display balance. When convertBalance is non-empty, dealShowBalance receives
 * DataCenter's convertByWithdrawRatio result for the given balance info.
 */
package com.syvetor.drama.datacenter

import android.text.TextUtils
import unnamed.StringDecoder
import unnamed.UserData

class ShowBalanceHandler(
    val convertBalance: String,
    val dealShowBalance: (String?) -> Unit,
    val center: DataCenter
) : (UserData.BalanceInfo) -> Unit {

    override fun invoke(balanceInfo: UserData.BalanceInfo) {
        if (!TextUtils.isEmpty(convertBalance)) {
            dealShowBalance(center.convertByWithdrawRatio(balanceInfo, convertBalance))
        } else {
            // When convertBalance is empty, no conversion happens and the decoder's output for two
            // empty byte arrays is passed on.
            dealShowBalance(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
    }
}

/*
 * Produces the fanli display text. When convertFanli is non-empty, dealShowFanli receives
 * DataCenter's convertAmount result for the given balance info.
 */
package com.syvetor.drama.datacenter

import android.text.TextUtils
import unnamed.StringDecoder
import unnamed.UserData

class ShowFanliHandler(val convertFanli: String, val dealShowFanli: (String?) -> Unit, val center: DataCenter) :
    (UserData.BalanceInfo) -> Unit {


    override fun invoke(balanceInfo: UserData.BalanceInfo) {
        if (!TextUtils.isEmpty(convertFanli)) {
            dealShowFanli(center.convertAmount(balanceInfo, convertFanli))
        } else {
            // When convertFanli is empty, no conversion happens and the decoder's output for two
            // empty byte arrays is passed on.
            dealShowFanli(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
    }
}

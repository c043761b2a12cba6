package com.syvetor.drama.datacenter

import android.text.TextUtils
import unnamed.GoodsModels
import unnamed.StringDecoder

class ShowBalanceHandler(
    val convertBalance: String,
    val dealShowBalance: (String?) -> Unit,
    val center: DataCenter
) : (GoodsModels.BalanceInfo) -> Unit {

    override fun invoke(balanceInfo: GoodsModels.BalanceInfo) {
        if (!TextUtils.isEmpty(convertBalance)) {
            dealShowBalance(center.formatAmount(balanceInfo, convertBalance))
        } else {
            dealShowBalance(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
    }
}

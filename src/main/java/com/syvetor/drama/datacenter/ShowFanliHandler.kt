package com.syvetor.drama.datacenter

import android.text.TextUtils
import unnamed.GoodsModels
import unnamed.StringDecoder

class ShowFanliHandler(val convertFanli: String, val dealShowFanli: (String?) -> Unit, val center: DataCenter) :
    (GoodsModels.BalanceInfo) -> Unit {


    override fun invoke(balanceInfo: GoodsModels.BalanceInfo) {
        if (!TextUtils.isEmpty(convertFanli)) {
            dealShowFanli(center.getTextValue(balanceInfo, convertFanli))
        } else {
            dealShowFanli(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
    }
}

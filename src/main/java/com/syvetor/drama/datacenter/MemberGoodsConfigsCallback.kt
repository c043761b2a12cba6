package com.syvetor.drama.datacenter

import unnamed.GoodsModels

class MemberGoodsConfigsCallback(
    val callback: (List<GoodsModels.MemberDetail.GoodsConfig>?) -> Unit,
    val center: DataCenter
) :
    (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        val detail = center.detail
        callback(detail?.memberGoodsConfigs)
    }
}

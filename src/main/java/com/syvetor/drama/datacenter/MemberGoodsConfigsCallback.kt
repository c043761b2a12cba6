/*
 * After a refresh, passes memberGoodsConfigs from DataCenter's carouselInfo to the callback, or
 * null if carouselInfo is null, whatever the Boolean result.
 */
package com.syvetor.drama.datacenter

import unnamed.UserData

class MemberGoodsConfigsCallback(
    val callback: (List<UserData.MemberInfo.MemberGoods>?) -> Unit,
    val center: DataCenter
) :
    (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        val detail = center.carouselInfo
        callback(detail?.memberGoodsConfigs)
    }
}

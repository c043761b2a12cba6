/*
 * After a load, reads DataCenter's carouselInfo and passes its carouselDramas to the callback,
 * whatever the Boolean result.
 */
package com.syvetor.drama.datacenter

import unnamed.UserData

class CarouselDramasCallback(
    val callback: (List<UserData.ConfigInfo.RecommendDrama>?) -> Unit,
    val center: DataCenter
) : (Boolean) -> Unit {
    override fun invoke(loadSuccess: Boolean) {
        val detail = center.carouselInfo
        // Passes null when carouselInfo is null.
        callback(detail?.carouselDramas)
    }
}

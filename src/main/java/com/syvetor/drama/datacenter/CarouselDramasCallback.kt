package com.syvetor.drama.datacenter

import unnamed.GoodsModels

class CarouselDramasCallback(
    val callback: (List<GoodsModels.ConfigInfo.RecommendDrama>?) -> Unit,
    val center: DataCenter
) : (Boolean) -> Unit {
    override fun invoke(loadSuccess: Boolean) {
        val detail = center.detail
        callback(detail?.carouselDramas)
    }
}

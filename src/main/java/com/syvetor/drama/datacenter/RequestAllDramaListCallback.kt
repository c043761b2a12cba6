package com.syvetor.drama.datacenter

import android.os.SystemClock
import unnamed.BackgroundExecutor
import unnamed.BackgroundExecutor2
import unnamed.DramaItem
import unnamed.HeatItem
import unnamed.StringDecoder

class RequestAllDramaListCallback(
    private val startElapsedRealtime: Long,
    private val center: DataCenter,
    private val callback: (List<HeatItem>) -> Unit
) : (List<DramaItem>) -> Unit {
    override fun invoke(dramas: List<DramaItem>) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val total =
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (SystemClock.elapsedRealtime() - startElapsedRealtime)
        BackgroundExecutor.getInstance().execute {
            // 按第一个热度类型构建列表
            val heatList: MutableList<HeatItem> = ArrayList()
            val episodeConfig = center.getEpisodeConfig()
            if (episodeConfig != null && !episodeConfig.dramaTypeConfigs.isNullOrEmpty()) {
                val dramaTypeConfig = episodeConfig.dramaTypeConfigs[0]
                val currentHeatItem = HeatItem()
                currentHeatItem.type = dramaTypeConfig.type
                currentHeatItem.name = dramaTypeConfig.typeName
                currentHeatItem.items = center.buildItems(
                    dramaTypeConfig.excludeIds,
                    dramaTypeConfig.type, dramaTypeConfig.typeName,
                    dramaTypeConfig.specialIdxConfigs,
                    dramas
                )
                heatList.add(currentHeatItem)
            }
            BackgroundExecutor2.dispatchToUi {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val realTotal =
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (SystemClock.elapsedRealtime() - startElapsedRealtime)
                callback.invoke(heatList)
            }
        }
    }
}

/*
 * Turns a received drama list into a heat list for the callback. The list is built on a background
 * executor and then delivered on the UI thread. Only the first drama type config from the data
 * center's episode config is used, so the result holds at most one HeatDrama.
 */
package com.syvetor.drama.datacenter

import android.os.SystemClock
import unnamed.BackgroundExecutor
import unnamed.BackgroundExecutor2
import unnamed.DramaItem
import unnamed.HeatDrama
import unnamed.StringDecoder

class RequestAllDramaListCallback(
    private val startElapsedRealtime: Long,
    private val center: DataCenter,
    private val callback: (List<HeatDrama>) -> Unit
) : (List<DramaItem>) -> Unit {
    override fun invoke(dramas: List<DramaItem>) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // Elapsed time since the request started is measured here and again after the list is
        // built.
        val total =
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (SystemClock.elapsedRealtime() - startElapsedRealtime)
        BackgroundExecutor.getInstance().execute {
            // 按第一个热度类型构建列表
            val heatList: MutableList<HeatDrama> = ArrayList()
            val episodeConfig = DataCenter.getEpisodeConfig(center)
            // With no episode config or an empty type config list, the callback still runs and
            // receives an empty list.
            if (episodeConfig != null && !episodeConfig.dramaTypeConfigs.isNullOrEmpty()) {
                val dramaTypeConfig = episodeConfig.dramaTypeConfigs[0]
                val currentHeatItem = HeatDrama()
                currentHeatItem.type = dramaTypeConfig.type
                currentHeatItem.typeName = dramaTypeConfig.typeName
                // The received dramas go through the center's buildItems together with this type's
                // excluded ids and special index configs.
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

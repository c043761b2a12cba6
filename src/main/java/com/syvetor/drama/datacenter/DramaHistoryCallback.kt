/*
 * Merges saved viewing history from dataCenter.dramaList into the freshly delivered drama items on
 * a background executor, then posts the merged list to callback through BackgroundExecutor2.
 * History entries are visited in list order and looked up by dramaId. Each matching item takes
 * over the saved last-viewed episode, view time, unlock and finish episode strings, and view
 * order.
 */
package com.syvetor.drama.datacenter

import unnamed.BackgroundExecutor
import unnamed.BackgroundExecutor2
import unnamed.DramaItem

class DramaHistoryCallback(val dataCenter: DataCenter, val callback: Function1<List<DramaItem>, Unit>) : Function1<List<DramaItem>, Unit> {
    override fun invoke(p1: List<DramaItem>) {
        BackgroundExecutor.get().execute {
            val historyDramaItems = mutableListOf<DramaItem>()
            val historyDramaList = dataCenter.dramaList
            if (historyDramaList != null) {
                for (historyDrama in historyDramaList) {
                    val dramaItem = dataCenter.findDramaItem(historyDrama.dramaId, p1)
                    if (dramaItem != null) {
                        val latestEpisode = historyDrama.lastViewNo
                        dramaItem.gzdpDrama.current = latestEpisode
                        dramaItem.lastViewNo = latestEpisode
                        dramaItem.lastViewTime = historyDrama.lastViewTime
                        dramaItem.unlockEpisodes = historyDrama.unLockEpisodes
                        dramaItem.finishEpisodes = historyDrama.finishEpisodes
                        dramaItem.viewOrder = historyDrama.viewOrder
                        historyDramaItems.add(dramaItem)
                    }
                    // Stops once eight items are collected; history entries with no match don't
                    // count toward this limit.
                    if (historyDramaItems.size >= 8) {
                        break
                    }
                }
            }

            BackgroundExecutor2.post { callback.invoke(historyDramaItems) }
        }
    }
}

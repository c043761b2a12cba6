/*
 * Builds the episode list for each requested drama id once drama data arrives, working on a
 * background executor. For each id found in the delivered list with a gzdpDrama, it creates one
 * episode per number from 1 to total. It then overlays the episodes named by unlockEpisodes and
 * indexUnlock, and marks finished ones from finishEpisodes. Each rebuilt item goes to
 * dataCenter.updateItem, and the collected items, in dramaId order, are handed to successCallback
 * through BackgroundExecutor2.post.
 */
package com.syvetor.drama.datacenter

import unnamed.BackgroundExecutor
import unnamed.BackgroundExecutor2
import unnamed.DramaItem
import unnamed.SetFactory

class DramaDetailCallback(val dramaId: List<String>,
                          val dataCenter: DataCenter,
                          val successCallback: Function1<List<DramaItem>, Unit>) :
    Function1<List<DramaItem>, Unit> {
    override fun invoke(p1: List<DramaItem>) {
        BackgroundExecutor.get().execute {
            val dramaItems = mutableListOf<DramaItem>()
            for(id in dramaId) {
                val dramaItem = dataCenter.findDramaItem(id.toString(), p1)
                // Ids with no match, or whose match lacks gzdpDrama, are left out of the result
                // instead of failing the whole batch.
                if (dramaItem != null && dramaItem.gzdpDrama != null) {
                    dramaItems.add(dramaItem)
                    val episodes = SetFactory.newTreeSet<DramaItem.Episode>()
                    // For total = 4 this creates episodes 1 to 4 with the true flag; a total of 0
                    // or less gives an empty range and no episodes.
                    for (i in 1..dramaItem.gzdpDrama.total) {
                        episodes.add(DramaItem.Episode.create(i, true))
                    }
                    val unlockSet = SetFactory.newTreeSet<DramaItem.Episode>()
                    dramaItem.unlockEpisodes?.forEach {
                        val segs = it.split(*emptyArray<String>())
                        if (segs.isNotEmpty()) {
                            try {
                                // Two or more segments are read as an inclusive start..end range
                                // and one segment as a single episode number; a non-numeric
                                // segment throws and is swallowed by the catch, which skips only
                                // that entry.
                                if (segs.size > 1) {
                                    val start = segs[0].toInt()
                                    val end = segs[1].toInt()
                                    if (start <= end) {
                                        for (i in start..end) {
                                            unlockSet.add(
                                                DramaItem.Episode.create(
                                                    i, false
                                                )
                                            )
                                        }
                                    }
                                } else {
                                    unlockSet.add(DramaItem.Episode.create(segs[0].toInt(), false))
                                }
                            } catch (_: Exception) {

                            }
                        }
                    }
                    // With indexUnlock = 3, episodes 1, 2 and 3 are also added with the false
                    // flag.
                    if (dramaItem.indexUnlock >= 1) {
                        for (i in 1..dramaItem.indexUnlock) {
                            unlockSet.add(DramaItem.Episode.create(i, false))
                        }
                    }
                    // Entries from unlockSet replace the matching ones in episodes
                    episodes.removeAll(unlockSet)
                    episodes.addAll(unlockSet)
                    val episodeList = mutableListOf<DramaItem.Episode>()
                    episodeList.addAll(episodes)
                    dramaItem.episodes = episodeList
                    dramaItem.finishEpisodes?.forEach {
                        val segs = it.split(*emptyArray<String>())
                        if (segs.isNotEmpty()) {
                            try {
                                if (segs.size > 1) {
                                    val start = segs[0].toInt()
                                    val end = segs[1].toInt()
                                    if (start <= end) {
                                        for (i in start..end) {
                                            // Episode numbers are 1-based, so number i is read at
                                            // list position i - 1; a number past the list's end
                                            // throws, and the catch abandons the rest of that
                                            // entry.
                                            dramaItem.episodes[i - 1].finished = true
                                        }
                                    }
                                } else {
                                    dramaItem.episodes[segs[0].toInt() - 1].finished = true
                                }
                            } catch (_: Exception) {

                            }
                        }
                    }

                    dataCenter.updateItem(dramaItem)
                }
            }

            BackgroundExecutor2.post { successCallback.invoke(dramaItems) }
        }
    }
}

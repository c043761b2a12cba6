/*
 * Keeps drama items whose gzdpDrama title contains dramaName, appending them to the caller's list,
 * then posts that list to the callback.
 */
package com.syvetor.drama.datacenter

import unnamed.BackgroundExecutor2
import unnamed.DramaItem

/**
 * 搜索短剧
 */
class SearchDramaCallback(
    private val dramaName: String,
    private val dramaItemResult: MutableList<DramaItem>,
    private val callback: (List<DramaItem>) -> Unit,
) : (List<DramaItem>) -> Unit {

    override fun invoke(dramaList: List<DramaItem>) {
        dramaList.forEach {
            val drama = it.gzdpDrama
            // Items without a gzdpDrama are skipped; the match is a case-sensitive substring test.
            if (drama != null && drama.title.contains(dramaName)) {
                dramaItemResult.add(it)
            }
        }

        // Passes dramaItemResult itself, including anything it already held before this call.
        BackgroundExecutor2.post { notifyWithResult(callback, dramaItemResult) }
    }

    companion object {
        private fun notifyWithResult(callback: (List<DramaItem>) -> Unit, result: List<DramaItem>) {
            callback(result)
        }
    }

}

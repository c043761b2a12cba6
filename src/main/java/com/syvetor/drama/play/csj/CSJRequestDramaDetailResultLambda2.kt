/*
 * Takes no arguments. It tells the fragment's play callback, if set, to dismiss, then tracks a
 * completion event with the item and the fragment's module name, order and keywords.
 */
package com.syvetor.drama.play.csj

import kotlin.jvm.internal.Lambda
import unnamed.DramaEventTracker
import unnamed.DramaItem

class CSJRequestDramaDetailResultLambda2(
    private val fragment: CSJDramaPlayFragment,
    private val dramaItem: DramaItem
) : Lambda<Unit>(0),
    Function0<Unit> {
    override fun invoke() {
        fragment.dramaPlayCallBack?.onDismiss()
        DramaEventTracker.trackDramaCompletion(
            dramaItem,
            fragment.moduleName,
            fragment.moduleOrder,
            fragment.searchKeywords
        )
    }
}

/*
 * Reduces a drama detail response to its first item and delivers it on the UI thread; a null or
 * empty list delivers null.
 */
package com.syvetor.drama.datacenter

import unnamed.BackgroundExecutor2
import unnamed.DramaItem

class RequestDramaDetailCallback(
    private val successCallback: (DramaItem?) -> Unit
) : (List<DramaItem>?) -> Unit {
    override fun invoke(items: List<DramaItem>?) {
        BackgroundExecutor2.dispatchToUi {
            if (items != null && items.isNotEmpty()) {
                successCallback.invoke(items[0])
            } else {
                successCallback.invoke(null)
            }
        }
    }

}

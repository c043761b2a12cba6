/*
 * Callback that ignores the ProgressRedpackBean it receives, null or not, and logs one popup-price
 * event for the activity's current drama context on every call.
 */
package com.syvetor.drama.play

import unnamed.DramaEventTracker
import unnamed.ProgressRedpackBean
import unnamed.StringDecoder

class ApplyProgressRedpackBeanLambda5(private val activity: DramaPlayActivity) :
  Function1<ProgressRedpackBean?, Unit> {
  override operator fun invoke(bean: ProgressRedpackBean?) {
    // Both trailing labels come from StringDecoder rather than from the bean.
    DramaEventTracker.trackDramaPopupPrice(
        this.activity.dramaItem,
        this.activity.moduleName,
        this.activity.moduleOrder,
        this.activity.searchKeywords,
        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
    )
  }
}

/*
 * No-argument callback that sends one popup-price event per invocation, using the activity's
 * current drama fields and two StringDecoder labels.
 */
package com.syvetor.drama.play

import unnamed.DramaEventTracker
import unnamed.StringDecoder

class ApplyRadarRedpackBeanLambda11(private val activity: DramaPlayActivity) : Function0<Unit> {
  override operator fun invoke() {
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

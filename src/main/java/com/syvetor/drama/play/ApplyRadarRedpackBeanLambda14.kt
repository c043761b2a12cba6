/*
 * Three-argument callback that records a popup-button ecpm event, forwarding the given ecpm string
 * with the activity's current drama item, module name, module order and search keywords.
 */
package com.syvetor.drama.play

import unnamed.DramaEventTracker
import unnamed.StringDecoder
import unnamed.ThreeArgCallback

class ApplyRadarRedpackBeanLambda14(private val activity: DramaPlayActivity) : ThreeArgCallback {
  override operator fun invoke(rewardId: String?, adEcpm: String, isSuccess: Boolean) {
    // The branch depends on isSuccess; each branch calls the tracker with two decoded labels
    // followed by adEcpm exactly as received, with no parsing or validation.
    if (isSuccess) {
      DramaEventTracker.trackDramaPopupButtonEcpm(
          this.activity.dramaItem,
          this.activity.moduleName,
          this.activity.moduleOrder,
          this.activity.searchKeywords,
          StringDecoder.decode(byteArrayOf(), byteArrayOf()),
          StringDecoder.decode(byteArrayOf(), byteArrayOf()),
          adEcpm
      )
    } else {
      DramaEventTracker.trackDramaPopupButtonEcpm(
          this.activity.dramaItem,
          this.activity.moduleName,
          this.activity.moduleOrder,
          this.activity.searchKeywords,
          StringDecoder.decode(byteArrayOf(), byteArrayOf()),
          StringDecoder.decode(byteArrayOf(), byteArrayOf()),
          adEcpm
      )
    }
  }
}

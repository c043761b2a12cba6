/*
 * Three-argument callback that logs a popup-price event carrying the dragged price string,
 * together with the activity's drama item, module name, module order and search keywords read at
 * call time.
 */
package com.syvetor.drama.play

import unnamed.DramaEventTracker
import unnamed.StringDecoder
import unnamed.ThreeArgCallback

class ApplyRadarRedpackBeanLambda12(private val activity: DramaPlayActivity) : ThreeArgCallback {
  override operator fun invoke(rewardId: String?, dragPrice: String, isSlidden: Boolean) {
    // isSlidden selects the branch, and dragPrice is forwarded unchanged as the final argument in
    // both branches.
    if (isSlidden) {
      DramaEventTracker.trackDramaPopupPrice(
          this.activity.dramaItem,
          this.activity.moduleName,
          this.activity.moduleOrder,
          this.activity.searchKeywords,
          StringDecoder.decode(byteArrayOf(), byteArrayOf()),
          dragPrice
      )
    } else {
      DramaEventTracker.trackDramaPopupPrice(
          this.activity.dramaItem,
          this.activity.moduleName,
          this.activity.moduleOrder,
          this.activity.searchKeywords,
          StringDecoder.decode(byteArrayOf(), byteArrayOf()),
          dragPrice
      )
    }
  }
}

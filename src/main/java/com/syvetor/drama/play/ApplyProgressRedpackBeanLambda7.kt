/*
 * No-argument callback that logs a popup-name event with the activity's drama item, module name,
 * module order, search keywords and one decoded label.
 */
package com.syvetor.drama.play

import unnamed.DramaEventTracker
import unnamed.StringDecoder

class ApplyProgressRedpackBeanLambda7(private val activity: DramaPlayActivity) : Function0<Unit> {
  override operator fun invoke() {
    DramaEventTracker.trackDramaPopupName(
        this.activity.dramaItem,
        this.activity.moduleName,
        this.activity.moduleOrder,
        this.activity.searchKeywords,
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
    )
  }
}

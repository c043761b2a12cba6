/*
 * Callback that, given a non-null ProgressRedpackBean, logs a drama tap followed by a popup-name
 * event, both tagged with the activity's drama item, module name, module order and search
 * keywords.
 */
package com.syvetor.drama.play

import unnamed.DramaEventTracker
import unnamed.ProgressRedpackBean
import unnamed.StringDecoder

class ApplyProgressRedpackBeanLambda4(private val activity: DramaPlayActivity) :
  Function1<ProgressRedpackBean?, Unit> {
  override operator fun invoke(bean: ProgressRedpackBean?) {
    // A null bean logs nothing; otherwise only the bean's presence matters, since none of its
    // fields are read.
    if (bean != null) {
      DramaEventTracker.trackDramaTap(
          this.activity.dramaItem,
          this.activity.moduleName,
          this.activity.moduleOrder,
          this.activity.searchKeywords
      )
      DramaEventTracker.trackDramaPopupName(
          this.activity.dramaItem,
          this.activity.moduleName,
          this.activity.moduleOrder,
          this.activity.searchKeywords,
          StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }
  }
}

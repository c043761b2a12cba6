/*
 * Reports a playback event for the drama item, reading the fragment's module name, order and
 * keywords at call time.
 */
package com.syvetor.drama.play.csj

import unnamed.DramaEventTracker
import unnamed.DramaItem

class DramaPlaybackTrackAction(private val dramaItem: DramaItem,private val fragment: CSJDramaPlayFragment): () -> Unit {
    override fun invoke() {
        DramaEventTracker.trackDramaPlayback(dramaItem, fragment.moduleName, fragment.moduleOrder, fragment.searchKeywords)
    }
}

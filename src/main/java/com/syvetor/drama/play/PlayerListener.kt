/*
 * Reacts to ad events: when an ad is shown it calls the presenter's preloadAOnPause, and when an
 * ad closes it posts PlayEvent(1) on the default EventBus.
 */
package com.syvetor.drama.play

import org.greenrobot.eventbus.EventBus
import unnamed.AdListener
import unnamed.PlayEvent

class PlayerListener(private val activity: DramaPlayActivity) :
    AdListener() {
    override fun onAdShown() {
        super.onAdShown()
        activity.presenter
            .preloadAOnPause(activity)
    }

    override fun onAdClosed() {
        super.onAdClosed()
        EventBus.getDefault()
            .post(PlayEvent(1))
    }
}

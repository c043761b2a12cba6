package com.syvetor.basis.componentprovider.thridggsdk.drama.ks

import android.app.Activity
import androidx.fragment.app.Fragment
import unnamed.KsDrama
import unnamed.TubeInfo

/** The listeners and page handles of a Kuaishou tube (drama series) page, in the app's own terms. */
class GZKsContentPage {

    /** A loaded page, shown through its fragment. */
    interface Page {
        val fragment: Fragment
    }

    /** Interactions on a tube list page: a tube tapped. */
    fun interface TubeInteractListener {
        fun onTubeClick(tubeInfo: TubeInfo?)
    }

    interface PageListener {
        fun onPageEnter(ksDrama: KsDrama?)
        fun onPageLeave(ksDrama: KsDrama?)
        fun onPagePause(ksDrama: KsDrama?)
        fun onPageResume(ksDrama: KsDrama?)
    }

    interface VideoListener {
        fun onVideoPlayStart(ksDrama: KsDrama?)
        fun onVideoPlayPaused(ksDrama: KsDrama?)
        fun onVideoPlayResume(ksDrama: KsDrama?)
        fun onVideoPlayCompleted(ksDrama: KsDrama?)
        fun onVideoPlayError(ksDrama: KsDrama?, what: Int, extra: Int)
    }

    /** Whether an episode stays locked, and the ad that unlocks it. */
    interface InteractListener {
        fun isNeedBlock(ksDrama: KsDrama?): Boolean
        fun showAdIfNeeded(activity: Activity?, ksDrama: KsDrama?, rewardCallback: RewardCallback?)

        interface RewardCallback {
            fun onRewardArrived()
            fun onRewardFail(code: Int)
        }
    }
}

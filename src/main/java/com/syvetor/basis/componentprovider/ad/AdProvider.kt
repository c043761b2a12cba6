package com.syvetor.basis.componentprovider.ad

import android.app.Activity
import com.syvetor.basis.componentprovider.syh.bean.ValidCache
import org.json.JSONObject
import unnamed.AdComponent
import unnamed.AdError
import unnamed.AdListener
import unnamed.AdManager
import unnamed.AdRequest
import unnamed.AdSlotWrapper

/**
 * The app's ad service over the ad SDK: it makes the ad unit of a request (an [AdSlotWrapper]) and answers
 * what the SDK knows about positions, sources and loaded ads. The SDK here loads no ads (its stand-in
 * answers "no ad"), so it holds no loaded ads and no ad source is in use.
 */
class AdProvider {

    fun createComponent(request: AdRequest): AdComponent = AdSlotWrapper(request)

    fun createAdComponent(request: AdRequest): AdComponent = createComponent(request)

    fun createLoader(request: AdRequest, listener: AdListener?): AdComponent {
        request.listener = listener
        return createComponent(request)
    }

    fun createAd(request: AdRequest, listener: AdListener?): AdComponent = createLoader(request, listener)

    fun loadAd(request: AdRequest): AdComponent = createComponent(request)

    /** A unit for an ad in a container sized by the page; the page's position key is hidden, so the request names none. */
    fun createSizedAd(activity: Activity, info: JSONObject?, listener: AdListener?): AdComponent {
        val request = AdRequest()
        request.activity = activity
        return createLoader(request, listener)
    }

    fun showAd(activity: Activity, info: JSONObject?, ad: AdComponent) {
        ad.show(activity)
    }

    /** Whether the network an ad came from is one the app can show: none is in use here. */
    fun isSourceAvailable(sourceName: String?): Boolean = false

    /** Whether the SDK's server holds the position back: no list of held-back positions arrives here. */
    fun isBlocked(positionId: String?): Boolean = false

    /** The loaded ads the SDK keeps ready for the position, at most [count]: it keeps none here. */
    fun getValidCaches(positionId: String?, count: Int): List<ValidCache> = emptyList()

    /** The status of a show that found no ad, after which a page runs its own fallback. */
    fun getFallbackStatus(): Int = AdError.STATUS_NO_AD

    /** Whether an ad of the pages' ad manager is on screen. */
    fun isShowing(): Boolean = AdManager.isAdShowing()

    /** The SDK pauses and resumes its loaded ads with the app; it keeps none here. */
    fun onAppForeground() {
    }

    fun onAppBackground() {
    }
}

/*
 * Turns an ad's info into analytics events. The three public methods differ only in the event name
 * and, for exposure, a position id. Each passes through the shared track step, which sends the
 * ad's source, eCPM and session through AnalyticsTracker; a null ad or null info sends nothing.
 */
package com.syvetor.basis.statistics

import org.json.JSONObject
import unnamed.AdComponent
import unnamed.AnalyticsTracker

/** Reports the shows of the web pages' ads to SensorsData: the show, its impression and its exposure at a position. */
class SensorsMustangAD private constructor() {

    companion object {
        private const val EVENT_SHOW = "MustangADShow"
        private const val EVENT_IMPRESSION = "MustangADImpression"
        private const val EVENT_EXPOSURE = "MustangADExposure"

        private val INSTANCE by lazy { SensorsMustangAD() }

        fun getInstance(): SensorsMustangAD = INSTANCE
    }

    fun trackShow(ad: AdComponent?) {
        track(EVENT_SHOW, ad, null)
    }

    fun trackImpression(ad: AdComponent?) {
        track(EVENT_IMPRESSION, ad, null)
    }

    fun trackExposure(ad: AdComponent?, positionId: String?) {
        track(EVENT_EXPOSURE, ad, positionId)
    }

    private fun track(event: String, ad: AdComponent?, positionId: String?) {
        val info = ad?.getAdInfo() ?: return
        val properties = JSONObject()
        // For show and impression the position is null, and org.json's put with a null value
        // leaves the key out of the properties.
        properties.put("ad_position_id", positionId)
        properties.put("ad_source_id", info.adSourceId)
        properties.put("ad_ecpm", info.ecpm)
        properties.put("ad_session", info.session)
        AnalyticsTracker.trackEvent(event, properties)
    }
}

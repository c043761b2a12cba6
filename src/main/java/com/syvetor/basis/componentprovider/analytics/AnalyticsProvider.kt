package com.syvetor.basis.componentprovider.analytics

import android.app.Application
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

/** The analytics part that ComponentManager hands out: the user the analytics SDK reports events for. */
class AnalyticsProvider {
    fun getCurrentUserId(): String? = SensorsDataAPI.sharedInstance().distinctId

    /** AnalyticsTracker.initAnalytics starts the analytics SDK as the app starts: nothing more to set up. */
    fun init(application: Application) {
    }

    /** Sends the events the analytics SDK holds. */
    fun flush() {
        SensorsDataAPI.sharedInstance().flush()
    }
}

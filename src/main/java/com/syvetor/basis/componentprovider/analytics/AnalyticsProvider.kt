package com.syvetor.basis.componentprovider.analytics

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

/** The analytics part that ComponentManager hands out: the user the analytics SDK reports events for. */
class AnalyticsProvider {
    fun getCurrentUserId(): String? = SensorsDataAPI.sharedInstance().distinctId
}

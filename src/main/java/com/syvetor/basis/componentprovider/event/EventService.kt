package com.syvetor.basis.componentprovider.event

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/** Hands the events that components report on to the app's analytics. */
class EventService {
    fun dispatch(eventName: String, eventData: JSONObject?) {
        SensorsDataAPI.sharedInstance().track(eventName, eventData)
    }
}

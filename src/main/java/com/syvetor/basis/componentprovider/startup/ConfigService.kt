package com.syvetor.basis.componentprovider.startup

import android.app.Application
import unnamed.ConfigSyncManager

/**
 * The start's config sync: [sync] runs ConfigSyncManager's pending sync, which reports its result and
 * status here. No page of the app waits for that result, so nothing is done with it.
 */
class ConfigService {
    /** Nothing has to be set up before a sync. */
    fun init(application: Application) {
    }

    fun sync() {
        ConfigSyncManager.getInstance().flushPending()
    }

    fun onResult(completed: Boolean, reported: Boolean) {
    }

    fun onTimeout() {
    }

    fun refreshStatus() {
    }
}

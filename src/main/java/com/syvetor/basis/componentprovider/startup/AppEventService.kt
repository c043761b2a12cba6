package com.syvetor.basis.componentprovider.startup

/** The app's start events (an app open, an activation), which the maker's own server counts: that server can't be had, so they go nowhere. */
class AppEventService {
    fun openApp() {
    }

    fun reportActivation() {
    }
}

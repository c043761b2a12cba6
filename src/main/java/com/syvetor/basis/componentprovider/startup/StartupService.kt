package com.syvetor.basis.componentprovider.startup

import com.syvetor.basis.componentprovider.device.DeviceComponent
import com.syvetor.basis.componentprovider.session.SessionProvider

/** What the app's start reads first: the stored session token and the channel of this install. */
class StartupService(private val session: SessionProvider, private val device: DeviceComponent) {
    fun getStoredToken(): String = session.getToken()

    fun getCachedChannel(): String = device.getChannel()

    /** Reads the session store once, so that the first page finds it loaded. */
    fun preload() {
        session.getToken()
    }
}

package com.syvetor.basis.componentprovider.device

import unnamed.ApkChannelReader
import unnamed.AppHelper

/** This install's ids: the channel that the package was built for and the device's own id. */
class DeviceComponent {
    fun getChannel(): String = ApkChannelReader.getChannel(AppHelper.getApplication())

    fun getComponentId(): String = AppHelper.getOrCreateUid()

    fun getIdentifier(): String = getComponentId()

    fun getValue(): String = getComponentId()
}

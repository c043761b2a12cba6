package com.syvetor.basis.componentprovider.config

import unnamed.InstallerChecker

/** Switches that a host component may set; this app sets none, so callers use their own rules. */
class ConfigProvider {
    fun getRemoteSwitch(): Boolean? = null

    fun getSpecialChannelSwitch(): Boolean? = null

    fun isDeviceSupported(): Boolean = InstallerChecker.isSupportedRom()
}

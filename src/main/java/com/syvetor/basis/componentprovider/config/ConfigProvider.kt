package com.syvetor.basis.componentprovider.config

import unnamed.InstallerChecker

/** Switches that a host component may set; this app sets none, so callers use their own rules. */
class ConfigProvider {
    fun getRemoteSwitch(): Boolean? = null

    fun getSpecialChannelSwitch(): Boolean? = null

    fun isDeviceSupported(): Boolean = InstallerChecker.isSupportedRom()

    /** Whether the host has switched on the named feature: no switch is set, so none is. */
    fun isSupported(key: String?): Boolean = false
}

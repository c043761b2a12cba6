package com.syvetor.basis.componentprovider.startup

import android.app.Application
import unnamed.AdConfigManager
import unnamed.ApkChannelReader
import unnamed.LaunchConfig
import unnamed.SdkConfig
import unnamed.SdkParams

/** The ad SDK's settings: the parameters that AdConfigManager builds from the launch settings, and the SDK's version. */
class SdkConfigService {
    var params: SdkParams? = null
        private set
    var debugDeviceId: String? = null
        private set

    /** The SDK sets its process up before the launch settings are known; nothing is kept here for that. */
    fun setup(application: Application, mainProcess: Boolean) {
    }

    fun preInit(application: Application, config: LaunchConfig) {
        params = AdConfigManager.getInstance().getAdParams(config)
    }

    fun init(application: Application, config: LaunchConfig) {
        params = AdConfigManager.getInstance().getAdParams(config)
    }

    fun setDebugDeviceId(deviceId: String?) {
        debugDeviceId = deviceId
    }

    fun getSDKVersionCode(): Int = SdkConfig.versionCode

    fun getChannel(): String = ApkChannelReader.getChannel(unnamed.AppHelper.getApplication())
}

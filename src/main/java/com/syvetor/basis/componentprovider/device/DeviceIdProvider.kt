package com.syvetor.basis.componentprovider.device

import android.util.Base64
import com.syvetor.basis.componentprovider.syh.bean.MdidInfoBean

/**
 * The device's ids for the server. The advertising ids come from the phone maker's id service,
 * which this app doesn't bundle, so they stay empty.
 */
class DeviceIdProvider {
    private val mdidInfo = MdidInfoBean()

    fun getMdidInfo(): MdidInfoBean = mdidInfo

    fun encodeId(id: String?): String =
        if (id.isNullOrEmpty()) "" else Base64.encodeToString(id.toByteArray(), Base64.NO_WRAP)
}

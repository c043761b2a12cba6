/*
 * Fills the four @Autowired fields of KSDramaPlayFragment from its arguments Bundle under
 * ARouter's ISyringe contract. Each value is read with the field's current value as the default,
 * so a missing key leaves that field unchanged.
 */
package com.syvetor.drama.play.ks

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import unnamed.StringDecoder

class `KSDramaPlayFragment$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws for any other target type, and the arguments must be non-null.
        target as KSDramaPlayFragment
        target.moduleName = target.arguments!!
            .getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), target.moduleName)
        target.moduleOrder =
            target.arguments!!.getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), target.moduleOrder)
        target.searchKeywords = target.arguments!!
            .getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), target.searchKeywords)
        target.continueEntrance = target.arguments!!
            .getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), target.continueEntrance
            )
    }
}

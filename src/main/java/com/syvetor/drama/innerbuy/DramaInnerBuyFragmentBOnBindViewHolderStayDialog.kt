package com.syvetor.drama.innerbuy

import kotlin.jvm.internal.Lambda
import unnamed.Function1

class DramaInnerBuyFragmentBOnBindViewHolderStayDialog(private val fragment: DramaInnerBuyFragmentB) :
    Lambda<Unit>(1), Function1<String, Unit> {
    override fun invoke(it: String) {
        fragment.stayDialog?.setExpireTime(it)
    }
}

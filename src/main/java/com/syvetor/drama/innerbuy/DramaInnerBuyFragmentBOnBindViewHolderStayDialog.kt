package com.syvetor.drama.innerbuy

import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function1

class DramaInnerBuyFragmentBOnBindViewHolderStayDialog(private val fragment: DramaInnerBuyFragmentB) :
    Lambda<Unit>(1), Function1<String, Unit> {
    override fun invoke(it: String) {
        fragment.stayDialog?.setExpireTime(it)
    }
}

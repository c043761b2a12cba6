package com.syvetor.drama.innerbuy

import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function1

class DramaInnerBuyFragmentBOnBindViewHolderPlayStayDialog(private val fragment: DramaInnerBuyFragmentB) :
    Lambda<Unit>(1), Function1<String, Unit> {
    override fun invoke(it: String) {
        fragment.dramaInnerPlayStayDialog?.setExpireTime(it)
    }
}

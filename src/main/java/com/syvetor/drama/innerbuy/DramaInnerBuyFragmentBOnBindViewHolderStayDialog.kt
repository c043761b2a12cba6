/*
 * Forwards the received string to setExpireTime on the fragment's stayDialog when invoked.
 */
package com.syvetor.drama.innerbuy

import kotlin.jvm.internal.Lambda

class DramaInnerBuyFragmentBOnBindViewHolderStayDialog(private val fragment: DramaInnerBuyFragmentB) :
    Lambda<Unit>(1), Function1<String, Unit> {
    override fun invoke(it: String) {
        // If stayDialog is null, the string is dropped without error.
        fragment.stayDialog?.setExpireTime(it)
    }
}

/*
 * One-argument function that passes a string to the fragment's dramaInnerPlayStayDialog through
 * setExpireTime.
 */
package com.syvetor.drama.innerbuy

import kotlin.jvm.internal.Lambda

class DramaInnerBuyFragmentBOnBindViewHolderPlayStayDialog(private val fragment: DramaInnerBuyFragmentB) :
    Lambda<Unit>(1), Function1<String, Unit> {
    override fun invoke(it: String) {
        // The safe call does nothing while that dialog field is null.
        fragment.dramaInnerPlayStayDialog?.setExpireTime(it)
    }
}

/*
 * Finds the plain View with id cover_bg_v under the held item view when invoked.
 */
package com.syvetor.drama.innerbuy

import android.view.View
import com.syvetor.drama.R
import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function0

class DramaInnerBuyFragmentBInnerBuyDramaHolderCoverBgV(private val itemView: View) :
    Lambda<View?>(0), Function0<View?> {
    override fun invoke(): View? {
        // Null when that id is absent.
        return itemView.findViewById(R.id.cover_bg_v)
    }
}

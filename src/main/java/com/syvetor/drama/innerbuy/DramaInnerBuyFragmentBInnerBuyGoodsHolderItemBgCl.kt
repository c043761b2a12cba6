/*
 * Zero-argument function that finds the item_bg_cl view under the held item view and returns it
 * typed as a ConstraintLayout.
 */
package com.syvetor.drama.innerbuy

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.syvetor.drama.R
import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function0

class DramaInnerBuyFragmentBInnerBuyGoodsHolderItemBgCl(private val itemView: View) :
    Lambda<ConstraintLayout?>(0), Function0<ConstraintLayout?> {
    override fun invoke(): ConstraintLayout? {
        // Null when the id is missing from the layout.
        return itemView.findViewById(R.id.item_bg_cl)
    }
}

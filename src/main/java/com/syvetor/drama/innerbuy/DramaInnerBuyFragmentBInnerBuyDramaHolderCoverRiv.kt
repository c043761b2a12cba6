/*
 * Looks up the cover_riv view under the held item view and returns it typed as a RoundImageView.
 */
package com.syvetor.drama.innerbuy

import android.view.View
import com.syvetor.basis.widget.RoundImageView
import com.syvetor.drama.R
import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function0

class DramaInnerBuyFragmentBInnerBuyDramaHolderCoverRiv(private val itemView: View) :
    Lambda<RoundImageView?>(0), Function0<RoundImageView?> {
    override fun invoke(): RoundImageView? {
        // Null when no view carries this id.
        return itemView.findViewById(R.id.cover_riv)
    }
}

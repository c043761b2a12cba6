/*
 * Looks up the user_head_iv ImageView within the held item view whenever it is invoked, repeating
 * the search on every call.
 */
package com.syvetor.drama.innerbuy

import android.view.View
import android.widget.ImageView
import com.syvetor.drama.R
import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function0

class DramaInnerBuyFragmentBInnerBuyCommentHolderUserHeadIv(private val itemView: View) :
    Lambda<ImageView?>(0), Function0<ImageView?> {
    override fun invoke(): ImageView? {
        // Gives null when the id is missing from itemView.
        return itemView.findViewById(R.id.user_head_iv)
    }
}

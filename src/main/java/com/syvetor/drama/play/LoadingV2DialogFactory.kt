/*
 * Returns a factory lambda; each call builds a new non-cancelable LoadingV2Dialog for the play
 * activity, passing the color_000000 resource as the color.
 */
package com.syvetor.drama.play

import androidx.core.content.ContextCompat

import com.syvetor.basis.base.dialog.LoadingV2Dialog
import com.syvetor.drama.R

fun loadingV2DialogFactory(playActivity: DramaPlayActivity): () -> LoadingV2Dialog = {
    LoadingV2Dialog(
        playActivity,
        ContextCompat.getColor(playActivity, R.color.color_000000)
    ).apply {
        setCancelable(false)
    }
}

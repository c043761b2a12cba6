/*
 * Ignores its string argument and only tells the fragment's play callback, if set, that episode
 * `current` changed status.
 */
package com.syvetor.drama.play.csj

import kotlin.jvm.internal.Lambda

class CSJDPVideoPlay3Lambda2(
    private val fragment: CSJDramaPlayFragment,
    private val current: Int
) : Lambda<Unit>(1),
    Function1<String, Unit> {
    override fun invoke(s: String) {
        fragment.dramaPlayCallBack?.onStatusChanged(current)
    }
}

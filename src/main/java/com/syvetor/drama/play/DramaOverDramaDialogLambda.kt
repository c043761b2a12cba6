/*
 * Each call builds a new dialog bound to the activity, and nothing is cached.
 */
package com.syvetor.drama.play

/** 播完弹窗 */
class DramaOverDramaDialogLambda(
    private val activity: DramaPlayActivity,
) : Function0<DramaOverDramaDialog> {
    override fun invoke(): DramaOverDramaDialog {
        return DramaOverDramaDialog(activity)
    }
}

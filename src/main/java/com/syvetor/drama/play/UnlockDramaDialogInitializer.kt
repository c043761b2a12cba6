/*
 * Returns a new UnlockDramaDialog for the activity on every invoke, acting as a factory.
 */
package com.syvetor.drama.play

class UnlockDramaDialogInitializer(
    private val activity: DramaPlayActivity
) : Function0<UnlockDramaDialog> {

    override fun invoke(): UnlockDramaDialog {
        return UnlockDramaDialog(activity)
    }

}

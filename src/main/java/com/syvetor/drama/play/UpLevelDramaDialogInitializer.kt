/*
 * Returns a new UpLevelDramaDialog for the activity on every invoke, acting as a factory.
 */
package com.syvetor.drama.play

class UpLevelDramaDialogInitializer(
    private val activity: DramaPlayActivity
) : Function0<UpLevelDramaDialog> {

    override fun invoke(): UpLevelDramaDialog {
        return UpLevelDramaDialog(activity)
    }

}

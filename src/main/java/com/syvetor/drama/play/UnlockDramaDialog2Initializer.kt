/*
 * Returns a new UnlockDramaDialog2 for the activity on every invoke, acting as a factory.
 */
package com.syvetor.drama.play

class UnlockDramaDialog2Initializer(
    private val activity: DramaPlayActivity
) : Function0<UnlockDramaDialog2> {

    override fun invoke(): UnlockDramaDialog2 {
        return UnlockDramaDialog2(activity)
    }

}

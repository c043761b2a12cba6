/*
 * Creates a fresh SuccessMovieTicketDramaDialog2 bound to the activity on every invoke, acting as
 * a no-argument factory.
 */
package com.syvetor.drama.play

class SuccessMovieTicketDramaDialog2Initializer(
    private val activity: DramaPlayActivity
) : Function0<SuccessMovieTicketDramaDialog2> {

    override fun invoke(): SuccessMovieTicketDramaDialog2 {
        return SuccessMovieTicketDramaDialog2(activity)
    }

}

/*
 * Creates a fresh SuccessMovieTicketDramaDialog3 bound to the activity on every invoke, acting as
 * a no-argument factory.
 */
package com.syvetor.drama.play

class SuccessMovieTicketDramaDialog3Initializer(
    private val activity: DramaPlayActivity
) : Function0<SuccessMovieTicketDramaDialog3> {

    override fun invoke(): SuccessMovieTicketDramaDialog3 {
        return SuccessMovieTicketDramaDialog3(activity)
    }

}

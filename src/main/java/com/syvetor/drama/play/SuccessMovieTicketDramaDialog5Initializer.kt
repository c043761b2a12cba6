/*
 * Creates a fresh SuccessMovieTicketDramaDialog5 bound to the activity on every invoke, acting as
 * a no-argument factory.
 */
package com.syvetor.drama.play

class SuccessMovieTicketDramaDialog5Initializer(
    private val activity: DramaPlayActivity
) : Function0<SuccessMovieTicketDramaDialog5> {

    override fun invoke(): SuccessMovieTicketDramaDialog5 {
        return SuccessMovieTicketDramaDialog5(activity)
    }

}

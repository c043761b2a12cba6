/*
 * Creates a fresh SuccessMovieTicketDramaDialog1 bound to the activity on every invoke, acting as
 * a no-argument factory.
 */
package com.syvetor.drama.play

class SuccessMovieTicketDramaDialog1Initializer(
    private val activity: DramaPlayActivity
) : Function0<SuccessMovieTicketDramaDialog1> {

    override fun invoke(): SuccessMovieTicketDramaDialog1 {
        return SuccessMovieTicketDramaDialog1(activity)
    }

}

/*
 * Error callback that ignores the message, so a failure produces no host notification.
 */
package com.syvetor.drama.play

/**
 * addMovieTicketByOver 的错误回调，不做任何处理。
 */
object AddMovieTicketByOverCallback : (String) -> Unit {
    override fun invoke(error: String) = Unit
}

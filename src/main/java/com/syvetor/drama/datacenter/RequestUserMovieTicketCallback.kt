/*
 * Turns a boolean completion into a (current, total) movie ticket callback; it ignores the boolean
 * and reads both counts from the center when the posted task runs.
 */
package com.syvetor.drama.datacenter

import unnamed.BackgroundExecutor2

class RequestUserMovieTicketCallback(
    private val callback: (Int, Int) -> Unit,
    private val center: DataCenter,
) : (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        BackgroundExecutor2.post {
            notifyWithCenter(callback, center)
        }
    }

    companion object {
        private fun notifyWithCenter(callback: (Int, Int) -> Unit, center: DataCenter) {
            callback(center.currMovieTicket, center.totalMovieTicket)
        }
    }
}

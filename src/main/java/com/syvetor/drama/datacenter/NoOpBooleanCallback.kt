/*
 * A Boolean callback whose invoke ignores its argument and does nothing.
 */
package com.syvetor.drama.datacenter

object NoOpBooleanCallback : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {

    }
}

/*
 * Passes DataCenter's current userExp and userLevel to the callback, ignoring the Boolean
 * argument.
 */
package com.syvetor.drama.datacenter

class UserExpLevelCallback(val callback: (Long, Int) -> Unit, val center: DataCenter) :
    (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        callback(center.userExp, center.userLevel)
    }
}

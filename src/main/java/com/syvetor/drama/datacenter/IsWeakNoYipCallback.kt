/*
 * Forwards the negated result to the wrapped callback: true becomes false, false becomes true.
 */
package com.syvetor.drama.datacenter

class IsWeakNoYipCallback(private val callback: (Boolean) -> Unit) : (Boolean) -> Unit {
    override fun invoke(calculationResult: Boolean) {
        if(calculationResult){
            callback.invoke(false)
        }else {
            callback.invoke(true)
        }
    }
}

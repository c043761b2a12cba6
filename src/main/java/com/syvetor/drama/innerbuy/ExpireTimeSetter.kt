/*
 * Sends an expire-time string to the fragment's stay dialog, if present.
 */
package com.syvetor.drama.innerbuy

class ExpireTimeSetter(val fragment: DramaInnerBuyFragment) : (String) -> Unit {
    override fun invoke(time: String) {
        fragment.stayDialog?.setExpireTime(time)
    }
}

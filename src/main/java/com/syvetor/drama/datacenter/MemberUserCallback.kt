/*
 * Reports true exactly when DataCenter's carouselInfo is non-null, regardless of the
 * refreshSuccess flag it receives.
 */
package com.syvetor.drama.datacenter

class MemberUserCallback(
    private val callback: (Boolean) -> Unit,
    private val center: DataCenter
) : (Boolean) -> Unit {
    override fun invoke(refreshSuccess: Boolean) {
        val detail = center.carouselInfo
        callback(detail != null)
    }
}

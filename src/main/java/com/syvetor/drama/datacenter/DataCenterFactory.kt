/*
 * Builds a DataCenter and starts a balance-info request on it, with Long.MIN_VALUE and an empty
 * callback, before returning it.
 */
package com.syvetor.drama.datacenter

object DataCenterFactory : () -> DataCenter {
    override fun invoke(): DataCenter {
        val dataCenter = DataCenter()
        dataCenter.requestNextBalanceInfo(Long.MIN_VALUE) {
        }
        return dataCenter
    }
}

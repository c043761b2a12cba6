/*
 * Completes an index configuration fetch: a success stamps dataCenter.lastFetchTime with the
 * elapsed-realtime clock. Then, via BackgroundExecutor2.runOnMain, each non-null waiting listener
 * is posted the result, the list is cleared and the fetching flag is reset.
 */
package com.syvetor.drama.datacenter

import android.os.SystemClock
import unnamed.BackgroundExecutor2
import unnamed.StringDecoder

class IndexConfigSuccessCallback(val dataCenter: DataCenter) : Function1<Boolean, Unit> {
    override fun invoke(success: Boolean) {
        if (success) {
            dataCenter.lastFetchTime = SystemClock.elapsedRealtime()
        }

        BackgroundExecutor2.runOnMain({
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())

            for (listener in dataCenter.booleanCallbacks) {
                if (listener != null) {
                    BackgroundExecutor2.post {listener.invoke(success)}
                }
            }

            dataCenter.booleanCallbacks.clear()
            dataCenter.fetching.set(false)
        }, true)
    }
}

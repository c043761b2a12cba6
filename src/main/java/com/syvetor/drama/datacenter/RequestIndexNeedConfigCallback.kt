/*
 * Answers a boolean config callback after login. If the timestamp is still valid it posts true.
 * Otherwise the caller that flips center.fetching from false to true queues its callback in
 * center.booleanCallbacks and starts a network request, and other callers go through
 * queueConfigCallback in a background task. A login error posts false.
 */
package com.syvetor.drama.datacenter

import unnamed.BackgroundExecutor2
import unnamed.LoginCallback2
import unnamed.LoginInfo

class RequestIndexNeedConfigCallback(
    private val timestamp: Long,
    private val center: DataCenter,
    private val callback: (Boolean) -> Unit,
) : LoginCallback2 {

    override fun onSuccess(loginInfo: LoginInfo?) {
        if (center.checkTimestamp(timestamp)) {
            BackgroundExecutor2.post { notifyCachedSuccess(callback) }
        } else if (center.fetching.compareAndSet(false, true)) {
            center.booleanCallbacks.add(callback)
            center.requestNetwork(true, IndexConfigSuccessCallback(center))
        } else {
            // A fetch is already running, so the state is checked again inside a task before
            // queueing.
            BackgroundExecutor2.runTask({ queueConfigCallback(center, callback) }, true)
        }
    }

    override fun onError(message: String?) {
        BackgroundExecutor2.post { callback(false) }
    }

    companion object {
        // Answers at once if no fetch is running and the config is still valid; otherwise waits for the running fetch.
        private fun queueConfigCallback(center: DataCenter, callback: (Boolean) -> Unit) {
            if (!center.fetching.get() && center.checkTimestamp(Long.MAX_VALUE)) {
                BackgroundExecutor2.post { notifyPendingSuccess(callback) }
                return
            }
            center.booleanCallbacks.add(callback)
        }

        private fun notifyCachedSuccess(callback: (Boolean) -> Unit) {
            callback(true)
        }

        private fun notifyPendingSuccess(callback: (Boolean) -> Unit) {
            callback(true)
        }
    }

}

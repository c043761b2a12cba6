package com.syvetor.drama.router

import com.syvetor.drama.permission.DramaCheckPermissionActivity.PermissionCallback

/** Hands the permission page's answer on to the listener that asked the main business service. */
class PermissionRequestCallback(private val listener: PermissionCallback?) : PermissionCallback {
    override fun onRejected() {
        listener?.onRejected()
    }

    override fun onAllowed() {
        listener?.onAllowed()
    }
}

package com.syvetor.basis.componentprovider.pangle

import android.content.Context
import android.os.Handler

/**
 * The start of the Pangle base that the content SDK runs on. There is nothing more to load for it here:
 * initAsync marks it started on the main thread and then runs the callback there.
 */
class PangleComponent(private val handler: Handler) {
    @Volatile
    private var initialized = false

    fun isInitialized(): Boolean = initialized

    fun initAsync(context: Context, callback: () -> Unit) {
        handler.post {
            initialized = true
            callback()
        }
    }
}

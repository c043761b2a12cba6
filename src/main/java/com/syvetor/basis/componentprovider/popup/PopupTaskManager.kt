package com.syvetor.basis.componentprovider.popup

import android.os.Handler

/** The queue of pop-ups (guides, dialogs) that pages add: each task runs on the main thread, in the order added. */
class PopupTaskManager(private val handler: Handler) {

    fun addTask(task: () -> Unit) {
        handler.post(task)
    }
}

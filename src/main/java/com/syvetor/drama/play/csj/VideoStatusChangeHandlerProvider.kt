/*
 * A supplier that returns a new Handler bound to the main looper on each call.
 */
package com.syvetor.drama.play.csj

import android.os.Handler
import android.os.Looper

object VideoStatusChangeHandlerProvider: () -> Handler {
    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }
}

/*
 * Each call of this lambda creates a new main-looper Handler.
 */
package com.syvetor.drama.play

import android.os.Handler
import android.os.Looper

val loadingV2DialogHandler = {
    Handler(Looper.getMainLooper())
}

/*
 * Each call of this lambda creates a separate main-looper Handler.
 */
package com.syvetor.drama.play

import android.os.Handler
import android.os.Looper

val loadingV2DialogNoADHandler = {
    Handler(Looper.getMainLooper())
}

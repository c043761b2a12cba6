package com.syvetor.basis.utils;

import android.content.Context;

/** Restarts the app's process after a crash, through Jake Wharton's ProcessPhoenix. */
public final class ProcessPhoenix {
    private ProcessPhoenix() {
    }

    public static void triggerRebirth(Context context) {
        com.jakewharton.processphoenix.ProcessPhoenix.triggerRebirth(context);
    }
}

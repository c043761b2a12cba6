/*
 * Stand-in for the Kuaishou SDK's entry point (com.kwad.sdk.api), which no registry serves: only what
 * com.hh.pangle's DramaKSLoader calls. It holds no dramas: tube requests answer with an empty list.
 */
package com.kwad.sdk.api;

public final class KsAdSDK {

    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    private KsAdSDK() {
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    /** Nothing plays here: there is no player to resume. */
    public static void resumeCurrentPlayer() {
    }

    /** Nothing plays here: there is no player to pause. */
    public static void pauseCurrentPlayer() {
    }
}

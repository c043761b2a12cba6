/*
 * Part of the Pangle content SDK stand-in (com.bytedance.sdk.dp): what a drama page reports to the app.
 * Each map holds "drama_id", "title", "index" (the episode, from 1) and "total".
 */
package com.bytedance.sdk.dp;

import java.util.Map;

public abstract class IDPDramaListener {

    public void onDPVideoPlay(Map<String, Object> map) {
    }

    public void onDPVideoPause(Map<String, Object> map) {
    }

    public void onDPVideoContinue(Map<String, Object> map) {
    }

    public void onDPVideoCompletion(Map<String, Object> map) {
    }

    /** The page moved to another episode. */
    public void onDPPageChange(int index, Map<String, Object> map) {
    }

    /** Asked before the page plays an episode it moved to: true keeps the episode locked. */
    public boolean isNeedBlock(DPDrama drama, int index, Map<String, Object> map) {
        return false;
    }

    /** A locked episode is waiting: the page plays it once the callback reports the reward. */
    public void showAdIfNeeded(DPDrama drama, Callback callback, Map<String, Object> map) {
    }

    public interface Callback {
        void onDramaRewardArrived();
    }
}

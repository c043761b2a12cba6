/* Part of the Pangle content SDK stand-in (com.bytedance.sdk.dp): the ad callbacks of a content page. The stand-in shows no ads, so none is called. */
package com.bytedance.sdk.dp;

import java.util.Map;

public abstract class IDPAdListener {

    public void onDPAdClicked(Map<String, Object> map) {
    }

    public void onDPAdFillFail(Map<String, Object> map) {
    }

    public void onDPAdPlayComplete(Map<String, Object> map) {
    }

    public void onDPAdPlayContinue(Map<String, Object> map) {
    }

    public void onDPAdPlayPause(Map<String, Object> map) {
    }

    public void onDPAdPlayStart(Map<String, Object> map) {
    }

    public void onDPAdRequest(Map<String, Object> map) {
    }

    public void onDPAdRequestFail(int code, String message, Map<String, Object> map) {
    }

    public void onDPAdRequestSuccess(Map<String, Object> map) {
    }

    public void onDPAdShow(Map<String, Object> map) {
    }
}

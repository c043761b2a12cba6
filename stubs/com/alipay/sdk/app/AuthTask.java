/*
 * Stand-in for the Alipay SDK's sign-in (com.alipay.sdk.app.AuthTask), a sign-in service (the registry serves the
 * SDK, com.alipay.sdk:alipaysdk-android, but a sign-in service is not rebuilt or run here). A sign-in stand-in: no
 * Alipay account is signed in, so every sign-in is answered as cancelled by the user (result status 6001, no result).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        return result;
    }
}

/*
 * Stand-in for the Alipay SDK's pay (com.alipay.sdk.app.PayTask), a billing service (the registry serves the SDK,
 * com.alipay.sdk:alipaysdk-android, but a billing service is not rebuilt or run here). A billing stand-in: no pay is
 * made, so every order is answered as cancelled by the user (result status 6001); only a test's own call to
 * setPaidForTest(true) makes it answer the orders that follow as paid (9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean paidForTest;

    public PayTask(Activity activity) {
    }

    /** Tests only: whether the orders that follow are answered as paid. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (paidForTest) {
            result.put("resultStatus", "9000");
            result.put("result", orderInfo);
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
        }
        result.put("memo", "");
        return result;
    }
}

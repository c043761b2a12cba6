/*
 * Stand-in for the maker's inner-buy pay service (its syhsdk module), which can't be had: a billing stand-in. It
 * makes a local order for the commodity and pays it with the pay SDK of the pay way: WeChat through the WeChat SDK
 * (which reports here that WeChat is not installed), Alipay through the Alipay stand-in (cancelled unless a test set
 * it paid). A paid order goes to payCallback; every other answer goes to orderCallback.
 */
package com.syvetor.syhsdk.innerbuy;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.syvetor.basis.componentprovider.syh.ISyhInnerBuyService;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ResultCallback3;

public class SyhInnerBuyService implements ISyhInnerBuyService {

    private static final int PAY_MODE_WECHAT = 1;
    private static final int PAY_MODE_ALIPAY = 2;
    /** The lowest WeChat API level that pays. */
    private static final int WECHAT_PAY_SUPPORTED_SDK = 0x22000001;

    private final ExecutorService payThread = Executors.newSingleThreadExecutor();

    @Override
    public void pay(Activity activity, InnerBuyRequest request, int payMode,
                    ResultCallback3<JSONObject> payCallback, ResultCallback3<JSONObject> orderCallback) {
        JSONObject order = new JSONObject();
        try {
            order.put("orderId", UUID.randomUUID().toString());
            order.put("commodityId", request.getCommodityId());
            order.put("productType", request.getProductType());
            order.put("payMode", payMode);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (payMode == PAY_MODE_WECHAT) {
            payWithWechat(activity, order, orderCallback);
        } else if (payMode == PAY_MODE_ALIPAY) {
            payThread.execute(() -> payWithAlipay(activity, order, payCallback, orderCallback));
        } else {
            orderCallback.onResult(answer("unknown pay mode"));
        }
    }

    private void payWithWechat(Activity activity, JSONObject order, ResultCallback3<JSONObject> orderCallback) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, null, false);
        if (api.getWXAppSupportAPI() < WECHAT_PAY_SUPPORTED_SDK) {
            orderCallback.onResult(answer("WeChat is not installed"));
            return;
        }
        PayReq payReq = new PayReq();
        payReq.prepayId = order.optString("orderId");
        payReq.nonceStr = UUID.randomUUID().toString();
        payReq.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // WeChat answers a sent request through the app's WXPayEntryActivity
        if (!api.sendReq(payReq)) {
            orderCallback.onResult(answer("WeChat did not take the request"));
        }
    }

    private void payWithAlipay(Activity activity, JSONObject order,
                               ResultCallback3<JSONObject> payCallback, ResultCallback3<JSONObject> orderCallback) {
        Map<String, String> result = new PayTask(activity).payV2(order.toString(), true);
        if ("9000".equals(result.get("resultStatus"))) {
            payCallback.onResult(order);
        } else {
            orderCallback.onResult(new JSONObject(result));
        }
    }

    private static JSONObject answer(String message) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("memo", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return answer;
    }
}

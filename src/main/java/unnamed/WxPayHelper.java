/*
 * Starts a WeChat Pay request through the WeChat open SDK and turns its replies into a (code,
 * message) pair. startPay stores the caller's callback in PayManager before sending. If the
 * installed WeChat is too old or sending fails, it reports code 3 at once and clears the callback.
 * parseResponse maps errCode 0 to code 0, -2 to 1, -1 to 2, and everything else to 3. postPayEvent
 * broadcasts such a result on the default EventBus.
 */
package unnamed;

import android.app.Activity;
import android.util.Pair;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付
 */

public class WxPayHelper {
    /**
     * 解析微信返回
     */
    public static Pair<Integer, String> parseResponse(BaseResp baseResp) {
        String message = StringDecoder.decode(new byte[]{}, new byte[]{});
        // Code 3 stays the result for responses that are not of the payment type.
        int code = 3;
        // 5: 微信支付回调类型
        if (baseResp.getType() == 5) {
            switch (baseResp.errCode) {
                case 0:
                    code = 0;
                    message = StringDecoder.decode(new byte[]{}, new byte[]{});
                    break;
                case -1:
                    code = 2;
                    message = StringDecoder.decode(new byte[]{}, new byte[]{});
                    break;
                case -2:
                    code = 1;
                    message = StringDecoder.decode(new byte[]{}, new byte[]{});
                    break;
                default:
                    // Any other errCode keeps code 3 and uses the SDK's errStr when it is
                    // non-empty, else a fallback message.
                    if (baseResp.errStr != null && !"".equals(baseResp.errStr)) {
                        message = baseResp.errStr;
                    } else {
                        message = StringDecoder.decode(new byte[]{}, new byte[]{});
                    }
            }
        }
        return Pair.create(code, message);
    }


    public static void postPayEvent(int code, String message) {
        PayEvent event = new PayEvent();
        event.code = code;
        event.message = message;
        // Delivered to subscribers registered for PayEvent on the default bus.
        EventBus.getDefault().post(event);
    }

    /**
     * 调起微信支付
     */
    public static void startPay(Activity activity, PayRequestInfo requestInfo, PayCallback callback) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, requestInfo.appId, false);
        // 570425345: 支持支付的最低微信 SDK 版本
        if (api.getWXAppSupportAPI() >= 570425345) {
            //保存回调
            PayManager.getInstance().setCallback(callback);
            //调用微信支付
            PayReq payReq = new PayReq();
            payReq.appId = requestInfo.appId;
            payReq.partnerId = requestInfo.partnerId;
            payReq.prepayId = requestInfo.prepayId;
            payReq.packageValue = requestInfo.packageValue;
            payReq.nonceStr = requestInfo.nonceStr;
            payReq.timeStamp = requestInfo.timeStamp;
            payReq.sign = requestInfo.sign;
            // If sendReq returns false, the request was not handed to WeChat; the stored callback
            // gets code 3 and is then cleared.
            if (!api.sendReq(payReq)) {
                PayManager.getInstance().getCallback().onResult(Pair.create(3, StringDecoder.decode(new byte[]{}, new byte[]{})));
                PayManager.getInstance().setCallback(null);
            }
        } else {
            // WeChat is too old to pay: report code 3 through PayManager's stored callback, clear
            // it, then show a toast.
            PayManager.getInstance().getCallback().onResult(Pair.create(3, StringDecoder.decode(new byte[]{}, new byte[]{})));
            PayManager.getInstance().setCallback(null);
            ToastHelper.showToast(activity, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }
}

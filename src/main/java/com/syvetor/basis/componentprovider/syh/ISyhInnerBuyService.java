package com.syvetor.basis.componentprovider.syh;

import android.app.Activity;

import androidx.annotation.IntDef;

import org.json.JSONObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.ResultCallback3;

/**
 * The inner-buy service: buys a membership commodity and pays it with WeChat or Alipay.
 * {@code payCallback} gets the paid order (null when the pay failed); {@code orderCallback} gets the answer of an
 * order that was not paid.
 */
public interface ISyhInnerBuyService {

    void pay(Activity activity, InnerBuyRequest request, @PayMode int payMode,
             ResultCallback3<JSONObject> payCallback, ResultCallback3<JSONObject> orderCallback);

    /** The pay way: 1 WeChat, 2 Alipay. */
    @IntDef({1, 2})
    @Retention(RetentionPolicy.SOURCE)
    @interface PayMode {
    }

    /** What to buy: the commodity and its product type. */
    class InnerBuyRequest {
        private String commodityId;
        private int productType;

        public String getCommodityId() {
            return commodityId;
        }

        public void setCommodityId(String commodityId) {
            this.commodityId = commodityId;
        }

        public int getProductType() {
            return productType;
        }

        public void setProductType(int productType) {
            this.productType = productType;
        }
    }
}

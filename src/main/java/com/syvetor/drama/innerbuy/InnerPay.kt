/*
 * Fronts the inner-buy component service. It lists member goods through DataCenter and starts
 * purchases through ComponentManager's syhInnerBuyService. pay builds a request with product type
 * 1 and passes the service two adapters that turn JSON results into strings for the caller's
 * callbacks. A null pay result goes to orderCallback rather than payCallback, so orderCallback can
 * receive both order results and pay failures.
 */
package com.syvetor.drama.innerbuy

import android.app.Activity
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.syh.ISyhInnerBuyService
import com.syvetor.drama.datacenter.DataCenter
import org.json.JSONObject
import unnamed.ResultCallback3
import unnamed.UserData.MemberInfo.MemberGoods
import unnamed.i1ilill

/**
 * Detail: 会员内购门面服务。
 */
class InnerPay private constructor() {

    companion object {
        /**
         * The lazy delegate creates the single instance on the first getInstance call, with
         * synchronized initialization by default.
         */
        private val innerPay by lazy { InnerPay() }

        fun getInstance(): InnerPay {
            return innerPay
        }
    }

    /**
     * Scans linearly and returns the first item whose commodityId matches, or null when nothing
     * matches or the list is empty.
     */
    private fun findCommodity(commodityId: String, commodityList: List<MemberGoods>): MemberGoods? {
        for (goodsConfig in commodityList) {
            if (goodsConfig.commodityId == commodityId) {
                return goodsConfig
            }
        }
        return null
    }

    /**
     * 查询会员内购商品列表。
     */
    fun queryCommodityList(callback: ResultCallback3<List<MemberGoods>?>) {
        // Passes the fetched list to the caller's callback unchanged, including a null list.
        DataCenter.getInstance().fetchMemberGoodsConfigs { list -> callback.onResult(list) }
    }

    /**
     * 商品购买。
     */
    fun pay(
        activity: Activity, commodityId: String, @ISyhInnerBuyService.PayMode mode: Int,
        payCallback: ResultCallback3<String>,
        orderCallback: ResultCallback3<String>
    ) {
        val service = ComponentManager.getInstance().syhInnerBuyService
        val request = ISyhInnerBuyService.InnerBuyRequest().apply {
            this.setCommodityId(commodityId)
            this.setProductType(1)
        }
        // orderCallback is also given to PayCallback as its failure target, so a null pay result
        // is reported there.
        service.pay(activity, request, mode,
            PayCallback(orderCallback, payCallback),
            OrderCallback(orderCallback)
        )
    }

    /**
     * 支付回调处理。
     */
    private class PayCallback(
        private val failureCallback: ResultCallback3<String>,
        private val successCallback: ResultCallback3<String>
    ) : ResultCallback3<JSONObject?> {
        /**
         * For non-null JSON, it passes one named field read with optString, which returns a
         * default instead of throwing when the key is absent.
         */
        override fun onResult(json: JSONObject?) {
            json?.let {
                successCallback.onResult(it.optString(i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())))
            } ?: run {
                failureCallback.onResult(i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()))
            }
        }
    }

    /**
     * 订单受理处理。
     */
    private class OrderCallback(private val callback: ResultCallback3<String>) :
        ResultCallback3<JSONObject?> {
        /**
         * Reports one field from the order JSON, or a fixed string from i1ilill.li1llI1ll when the
         * JSON is null.
         */
        override fun onResult(json: JSONObject?) {
            json?.let {
                callback.onResult(it.optString(i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())))
            } ?: run {
                callback.onResult(i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()))
            }
        }
    }

}

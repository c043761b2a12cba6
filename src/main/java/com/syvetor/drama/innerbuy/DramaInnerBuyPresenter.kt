/*
 * Presenter for an in-app purchase screen that loads goods, builds a looping drama carousel, runs
 * payment and then polls membership status. The carousel path runs requestCarouselDramas, the
 * carousel config, the source type, the drama detail request, then CarouselDramaLookupCallback,
 * which merges results and passes them through buildCarouselList and findCurrentIndex before
 * calling the view. Payment success starts startRefreshMemberUserTimer, which shares
 * refreshDisposable and refreshCount across ticks. Every view call goes through the nullable view,
 * so callbacks arriving after destroy are dropped.
 */
package com.syvetor.drama.innerbuy

import android.app.Activity
import android.text.TextUtils
import com.syvetor.basis.componentprovider.syh.ISyhInnerBuyService
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.DramaUtil
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import unnamed.BackgroundExecutor2
import unnamed.DramaItem
import unnamed.InnerBuyView
import unnamed.Presenter
import unnamed.ResultCallback3
import unnamed.StringDecoder
import unnamed.UserData

class DramaInnerBuyPresenter(var view: InnerBuyView?) : Presenter {

    val unlockTag: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    /**
     * Holds the active polling subscription, so a new purchase can cancel the previous poll before
     * starting its own.
     */
    private var refreshDisposable: Disposable? = null
    /**
     * Counts completed membership queries, not timer ticks; reset to 0 on each start and compared
     * against maxRefreshCount.
     */
    private var refreshCount = 0
    private val maxRefreshCount = 3

    /**
     * 获取商品列表
     */
    fun loadGoodsList() {
        // A null result is turned into an empty list, so the view always receives a non-null list.
        InnerPay.getInstance().queryCommodityList(object : ResultCallback3<List<UserData.MemberInfo.MemberGoods>?> {
            override fun onResult(result: List<UserData.MemberInfo.MemberGoods>?) {
                if(result == null) {
                    view?.goodsListCallback(emptyList())
                }
                else{
                    view?.goodsListCallback(result)
                }
            }
        })
    }


    override fun destroy() {
        // Clearing the view makes every later view?.call a no-op, so late network or timer
        // callbacks cannot reach a destroyed screen.
        view = null
    }

    override fun pause() {

    }

    override fun resume() {

    }

    /**
     * 请求轮播列表
     */
    fun requestCarouselDramas() {
        DataCenter.getInstance().getCarouselDramas { recommendDramas ->
            if(recommendDramas == null || recommendDramas.isEmpty()) {
                view?.carouselDramasCallback(emptyList(), 0)
                return@getCarouselDramas
            }
            val ids = ArrayList<String>()
            // Only non-empty recommendIds are requested; entries without one are built locally in
            // the callback instead.
            recommendDramas.forEach { recommendDrama ->
                if(!TextUtils.isEmpty(recommendDrama.recommendId)) {
                    ids.add(recommendDrama.recommendId ?: "")
                }
            }
            DataCenter.getInstance().dramaSourceType { sourceType ->
                DataCenter.getInstance().requestDramaDetail(
                    ids,
                    CarouselDramaLookupCallback(recommendDramas, sourceType, ids, this@DramaInnerBuyPresenter)
                )
            }
        }
    }

    /**
     * Keeps the config order: each config entry adds at most one item to the list, either
     * converted locally or taken as the first detail result whose gzdpDrama id string equals its
     * recommendId.
     */
    private class CarouselDramaLookupCallback(
        private val recommendDramas: List<UserData.ConfigInfo.RecommendDrama>,
        private val sourceType: Int,
        private val ids: List<String>,
        private val presenter: DramaInnerBuyPresenter
    ) : (List<DramaItem?>?) -> Unit {

        override fun invoke(result: List<DramaItem?>?) {
            // 组装数据
            val list = ArrayList<DramaItem>()
            recommendDramas.forEach { recommendDrama ->
                if(TextUtils.isEmpty(recommendDrama.recommendId)) {
                    list.add(DramaUtil.convertToDrama(sourceType, recommendDrama))
                }
                else{
                    result?.let { dramas ->
                        if(dramas.isNotEmpty()) {
                            for (drama in dramas) {
                                if(drama != null && recommendDrama.recommendId == drama.gzdpDrama?.id.toString()) {
                                    list.add(drama)
                                    break
                                }
                            }
                        }
                    }
                }
            }

            // Fewer items than requested ids means some lookups failed. The ids and the partial
            // list then go through fetchUpDpDramaByIndex, and its result is padded and indexed
            // like the normal path.
            if(ids.size > list.size) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                // 补齐缺失的剧后再回调
                DramaUtil.fetchUpDpDramaByIndex(ids, list) { dramas ->
                    val fillList = presenter.buildCarouselList(dramas)
                    val curIndex = presenter.findCurrentIndex(recommendDramas, fillList)
                    presenter.view?.carouselDramasCallback(fillList, curIndex)
                }
            }
            else{
                // 组装首尾item
                val fillList = presenter.buildCarouselList(list)
                // 计算当前的对称点位
                val curIndex = presenter.findCurrentIndex(recommendDramas, fillList)
                // 回调
                presenter.view?.carouselDramasCallback(fillList, curIndex)
            }
        }
    }

    /**
     * 请求支付
     * @param activity Activity实例
     * @param commodityId 商品ID
     * @param payMode 支付方式
     */
    fun purchase(activity: Activity, commodityId: String, @ISyhInnerBuyService.PayMode payMode: Int) {
        InnerPay.getInstance().pay(activity, commodityId, payMode, object :
            ResultCallback3<String> {
            override fun onResult(orderId: String?) {
                startRefreshMemberUserTimer(orderId)
            }
        }, object : ResultCallback3<String> {
            override fun onResult(msg: String?) {
                BackgroundExecutor2.runOnMainThread {
                    view?.orderWithCommodityCallback(false, msg)
                }
            }
        })
    }

    /**
     * 开启计时器刷新用户会员信息
     */
    fun startRefreshMemberUserTimer(orderId: String?) {
        refreshDisposable?.dispose()
        refreshCount = 0
        // Ticks every 500 ms on the io scheduler; each tick starts one queryWithDelay call.
        refreshDisposable = Observable.interval(500, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe {
                DataCenter.getInstance().queryWithDelay { result ->
                    refreshCount++
                    if(result || refreshCount >= maxRefreshCount) {
                        refreshDisposable?.dispose()
                        BackgroundExecutor2.runOnMainThread {
                            //是否成功 orderId: 订单号
                            view?.orderWithCommodityCallback(result, orderId)
                        }
                    }
                }
            }
    }

    /**
     * 确定当前中点位置
     */
    private fun findCurrentIndex(
        list: List<UserData.ConfigInfo.RecommendDrama>,
        fillList: List<DramaItem?>
    ): Int {
        val size = fillList.size
        var index = 0
        var center = ""
        var centerID = ""
        // Only the first entry flagged center == 1 is used; later flagged entries are ignored.
        for (item in list) {
            if(item.center == 1) {
                center = item.recommendId ?: ""
                centerID = item.dramaName ?: ""
                break
            }
        }
        var serialNum = 0
        for (add in fillList) {
            serialNum++
            // 列表较长时跳过首尾补位的位置
            if (fillList.size >= 6 && (serialNum <= 2 || serialNum >= size - 1)) {
                continue
            }
            // A match on either the id or the name sets the index; if nothing matches, index stays
            // 0.
            if (add?.heatNumOf().toString() == center || add?.dramaCode() == centerID) {
                index = serialNum - 1
                break
            }
        }
        return index
    }


    /**
     * 组装列表，首尾各加两个Item
     */
    private fun buildCarouselList(list: List<DramaItem?>): MutableList<DramaItem?> {
        val newList = ArrayList<DramaItem?>()
        val size = list.size
        // Two-item wraparound padding for a looping carousel. Example: [A,B,C] becomes
        // [B,C,A,B,C,A,B]. Lists of 0 or 1 items are returned unpadded.
        if (size >= 2) {
            newList.add(list[list.size - 2])
            newList.add(list[list.size - 1])
            newList.addAll(list)
            newList.add(list[0])
            newList.add(list[1])
        } else {
            newList.addAll(list)
        }
        return newList
    }
}

package com.syvetor.drama.innerbuy

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import com.alipay.sdk.app.PayTask
import com.syvetor.drama.datacenter.DataCenter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.DramaItem
import unnamed.InnerBuyView
import unnamed.LoginInfo
import unnamed.UserData
import unnamed.setDeviceLogin
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The purchase page's jobs through its presenter: the goods come from DataCenter, a purchase goes through
 * InnerPay and the inner-buy service to the pay SDKs, and only a paid order is checked against the member state.
 */
@RunWith(RobolectricTestRunner::class)
class DramaInnerBuyPresenterTest {

    private val center = DataCenter.getInstance()
    private val monthly = UserData.MemberInfo.MemberGoods().apply { commodityId = "month"; payTypes = listOf(1, 2) }
    private var goods: List<UserData.MemberInfo.MemberGoods>? = null
    private val purchases = LinkedBlockingQueue<Boolean>()
    private val presenter = DramaInnerBuyPresenter(object : InnerBuyView {
        override fun carouselDramasCallback(dramaItemList: List<DramaItem?>, centerPosition: Int) {}
        override fun goodsListCallback(goodsList: List<UserData.MemberInfo.MemberGoods>) { goods = goodsList }
        override fun orderWithCommodityCallback(success: Boolean, value: String?) { purchases.add(success) }
    })
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** DataCenter as after its load from the server (which hidden strings stop here): the goods and the member type. */
    private fun loadUserState(memberType: Int) {
        setField(DataCenter::class.java, center, "episodeConfig", UserData.ConfigInfo())
        center.carouselInfo = UserData.MemberInfo().apply {
            memberGoodsConfigs = listOf(monthly)
            userMemberInfo = UserData.MemberInfo.UserMemberInfo().apply { this.memberType = memberType }
        }
        setDeviceLogin(LoginInfo())
        center.lastFetchTime = SystemClock.elapsedRealtime()
    }

    @After
    fun forgetUserState() {
        PayTask.setPaidForTest(false)
        setField(DataCenter::class.java, center, "episodeConfig", null)
        center.carouselInfo = null
        setDeviceLogin(null)
        center.lastFetchTime = -1L
    }

    private fun setField(type: Class<*>, target: Any, name: String, value: Any?) {
        type.getDeclaredField(name).apply { isAccessible = true }.set(target, value)
    }

    /** Runs the main looper until the background work has answered. */
    private fun <T> await(answers: LinkedBlockingQueue<T>): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            answers.poll(10, TimeUnit.MILLISECONDS)?.let { return it }
        }
        throw AssertionError("no answer")
    }

    @Test
    fun goodsListComesFromDataCenter() {
        loadUserState(0)
        presenter.loadGoodsList()
        assertEquals(listOf(monthly), goods)
    }

    @Test
    fun unpaidPurchaseIsNeverReportedAsMembership() {
        loadUserState(20) // even where the server's member state says member, an unpaid order is a failure
        presenter.purchase(activity, "month", 2) // Alipay: the stand-in answers cancelled
        assertFalse(await(purchases))
        presenter.purchase(activity, "month", 1) // WeChat: not installed here
        assertFalse(await(purchases))
    }

    @Test
    fun paidPurchaseSucceedsOnlyWhenTheMemberStateSaysMember() {
        PayTask.setPaidForTest(true)
        loadUserState(0) // the server has not made the user a member
        presenter.purchase(activity, "month", 2)
        assertFalse(await(purchases))
        loadUserState(20) // the member type the server answers once it has the paid order
        presenter.purchase(activity, "month", 2)
        assertTrue(await(purchases))
    }
}

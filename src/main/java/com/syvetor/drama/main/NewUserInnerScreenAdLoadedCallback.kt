/*
 * Handles the loaded new-user inner-screen ad. It compares the loader's ecpm with the config's
 * minimum ecpm. It then either reports true and shows the ad, or reports false. Either result
 * happens at once or after whatever is left of the presenter's timeout. Timing comes from the
 * presenter's startTime and timeoutMillis, which are read here but not changed.
 */
package com.syvetor.drama.main

import android.app.Activity
import com.blankj.utilcode.util.TimeUtils
import unnamed.AdLoader2
import unnamed.BackgroundExecutor
import unnamed.StringDecoder
import unnamed.UserData

/**
 * loadAndShowNewUserInnerScreenAd 中广告加载完成后的回调：比较 ecpm 并在剩余等待时间后展示或回调失败
 */
class NewUserInnerScreenAdLoadedCallback(
    private val dramaA: AdLoader2,
    private val presenter: DramaMainPresenter,
    private val showAdCallback: ((todo: Boolean) -> Unit)?,
    private val activity: Activity
) : (UserData.FastAdConfig?) -> Unit {

    override fun invoke(fastAdConfig: UserData.FastAdConfig?) {
        // A null config or a null firstAdMinEcpm gives a threshold of 0.0, so any non-negative
        // ecpm passes.
        val awardVideoNeedEcpm = fastAdConfig?.firstAdMinEcpm ?: 0.0
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val ecpmMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dramaA.adInfo.ecpm +
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + awardVideoNeedEcpm
        val currentTime = System.currentTimeMillis()
        // 剩余等待时间 = 超时时长 - 已经过的时间
        val remain = presenter.timeoutMillis - (System.currentTimeMillis()-presenter.startTime)
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val timeProcess = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + TimeUtils.millis2String(presenter.startTime) +
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + TimeUtils.millis2String(currentTime) +
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + remain + StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // An ecpm equal to the threshold counts as passing.
        if (dramaA.adInfo.ecpm >= awardVideoNeedEcpm) {
            if(remain>0){//倒计时没结束，到时间显示
                BackgroundExecutor.runDelayed({
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    val adIdMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dramaA.param.adId
                    // The callback hears true before show is called with the activity.
                    showAdCallback?.invoke(true)
                    dramaA.show(activity)
                } , remain)
            }else{
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val adIdMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dramaA.param.adId
                showAdCallback?.invoke(true)
                dramaA.show(activity)
            }
        } else {
            if(remain>0){//倒计时没结束，等倒计时结束再回调
                BackgroundExecutor.runDelayed({
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    // The false result is delayed as well, so a low ecpm is still reported no
                    // earlier than the end of the timeout.
                    showAdCallback?.invoke(false)
                } , remain)
            }else{
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                showAdCallback?.invoke(false)
            }
        }
    }
}

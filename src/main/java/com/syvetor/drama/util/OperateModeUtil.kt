/*
 * Resolves a numeric operate mode and caches it for the whole app. getOperateMode fills a
 * companion-level cache from DataCenter's user mode value, or from member status when that value
 * is missing, and later calls answer from the cache. The boolean helpers take one of three routes:
 * they wrap getOperateMode with a single comparison, read the cache synchronously, or skip the
 * cache and ask DataCenter for the lottery-and-level-withdraw version. The synchronous readers
 * depend on a lookup having already stored a mode.
 */
package com.syvetor.drama.util

import com.syvetor.drama.datacenter.DataCenter
import unnamed.BackgroundExecutor2
import unnamed.StringDecoder

/**
 * 运营模式工具类：首次查询时根据配置值或会员状态确定运营模式并缓存
 */
class OperateModeUtil {

    /**
     * With SOURCE retention and a TYPE target, this annotation only tags Int type uses in source
     * and is not kept in compiled code. Nothing here checks values against it.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.TYPE)
    annotation class OperateMode

    companion object {
        private const val MODE_NONE = 0 // 未初始化状态
        const val MODE_DEFAULT = 1
        const val MODE_LOTTERY_WITHDRAW = 2
        const val MODE_THREE = 3
        const val MODE_FOUR = 4
        const val MODE_FIVE = 5
        /**
         * This field lives in the companion, so every OperateModeUtil instance shares it. Only
         * getOperateMode sets it, and nothing here resets it.
         */
        private var currentMode:Int = MODE_NONE

        fun getInstance(): OperateModeUtil = SingletonHolder.getInstance()
    }

    object SingletonHolder {
        /**
         * Created on first access to SingletonHolder, so getInstance always returns this one
         * instance; other instances built directly still share the companion cache.
         */
        private val sharedUtil: OperateModeUtil = OperateModeUtil()
        fun getInstance(): OperateModeUtil {
            return sharedUtil
        }
    }

    fun getOperateMode(callback: (Int) -> Unit) {
        // Once any mode other than MODE_NONE is cached, callbacks receive it without querying
        // DataCenter. MODE_NONE itself is never passed to a callback.
        if (currentMode != MODE_NONE) {
            BackgroundExecutor2.execute(
                { callback.invoke(currentMode) },
                false
            )
            return
        }
        // Until a lookup has stored a mode, every call queries DataCenter again.
        DataCenter.getInstance().userMode { value ->
            BackgroundExecutor2.execute({
                if (value.isNullOrEmpty()) {
                    // 没有配置值时按会员状态决定模式
                    DataCenter.getInstance().isMemberUser { isMember ->
                        if (isMember) {
                            currentMode = MODE_LOTTERY_WITHDRAW
                            callback.invoke(MODE_LOTTERY_WITHDRAW)
                        } else {
                            currentMode = MODE_DEFAULT
                            callback.invoke(MODE_DEFAULT)
                        }
                    }
                } else {
                    // The markers are tested in order, and the first match wins. For example, a
                    // value containing both the first and second marker resolves to MODE_THREE,
                    // and a value matching none resolves to MODE_DEFAULT.
                    if (value.contains(StringDecoder.decode(byteArrayOf(),byteArrayOf()))) {
                        currentMode = MODE_THREE
                        callback.invoke(MODE_THREE)
                    } else if (value.contains(StringDecoder.decode(byteArrayOf(),byteArrayOf())) ) {
                        currentMode = MODE_FOUR
                        callback.invoke(MODE_FOUR)
                    } else if (value.contains(StringDecoder.decode(byteArrayOf(),byteArrayOf()))) {
                        currentMode = MODE_FIVE
                        callback.invoke(MODE_FIVE)
                    } else {
                        currentMode = MODE_DEFAULT
                        callback.invoke(MODE_DEFAULT)
                    }
                }
            }, false)
        }
    }

    /**
     * These synchronous readers look only at the cache, so they all return false until a
     * getOperateMode lookup has finished.
     */
    fun isModeDefault(): Boolean {
        return currentMode == MODE_DEFAULT
    }

    fun isModeFiveActive(): Boolean {
        return currentMode == MODE_FIVE
    }

    fun isModeFourActive(): Boolean {
        // MODE_FOUR alone is not enough here; DataCenter must also report isActive.
        return currentMode == MODE_FOUR && DataCenter.getInstance().isActive()
    }

    /**
     * This is a pure check on the passed value and does not read the cache.
     */
    fun isFiveMode(operateMode: Int) :Boolean{
        return operateMode == MODE_FIVE
    }

    // 是否是大额返现模式
    fun isOperateModeBigCashBack(callback: (Boolean) -> Unit){
        getOperateMode {
            callback.invoke(it == MODE_FIVE)
        }
    }

    // 是否是抽奖和阶梯提现模式
    fun isOperateModeLotteryAndLevelWithdraw(callback: (Boolean) -> Unit){
        getOperateMode {
            callback.invoke(it == MODE_LOTTERY_WITHDRAW)
        }
    }

    // 是否是抽奖和阶梯提现模式1
    fun isOperateModeLotteryAndLevelWithdraw1(callback: (Boolean) -> Unit){
        // Skips the cache and compares DataCenter's lottery-and-level-withdraw version, not the
        // operate mode, against MODE_THREE.
        DataCenter.getInstance().getLotteryAndLevelWithdrawVersion {
            callback.invoke(it == MODE_THREE)
        }
    }

    // 是否VIP
    fun isOperateModeVIP(callback: (Boolean) -> Unit){
        getOperateMode {
            callback.invoke(it == MODE_FOUR)
        }
    }

    // 是否是大额返现试用模式
    fun isBigCashbackTryOutMode(callback: (Boolean) -> Unit){
        getOperateMode {
            // True for two modes, so any caller that would get true from isOperateModeBigCashBack
            // or isOperateModeLotteryAndLevelWithdraw also gets true here.
            callback.invoke(it == MODE_FIVE || it == MODE_LOTTERY_WITHDRAW)
        }
    }

    // 是否是弱网赚钱模式
    fun isOperateModeWeakNetEarn(callback: (Boolean) -> Unit){
        getOperateMode {
            callback.invoke(it == MODE_DEFAULT)
        }
    }

    // 是否是抽奖和阶梯提现模式2
    fun isOperateModeLotteryAndLevelWithdraw2(callback: (Boolean) -> Unit){
        // Does the same direct version check as variant 1, but compares against
        // MODE_LOTTERY_WITHDRAW.
        DataCenter.getInstance().getLotteryAndLevelWithdrawVersion {
            callback.invoke(it == MODE_LOTTERY_WITHDRAW)
        }
    }

}

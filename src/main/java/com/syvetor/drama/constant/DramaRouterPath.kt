/*
 * Builds the app's web page addresses and opens them through ARouter. Every address is fixed once,
 * when the object is first used. One group starts from a root chosen by a region check, the other
 * from the channel id for the current debug setting, and each adds a decoded suffix. Navigation
 * methods pass the finished address under a decoded string key, along with decoded boolean flags.
 * jumpToWithDraw and requestFuliPage first wait for the operate mode from OperateModeUtil, and
 * jumpToWithDraw may then ask DataCenter for the user mode.
 */
package com.syvetor.drama.constant

import android.app.Activity
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.OperateModeUtil
import com.syvetor.drama.web.DramaCommonWebView
import unnamed.DebugConfig
import unnamed.DeviceInfo2
import unnamed.DeviceInfoCollector
import unnamed.SensorsReporter
import unnamed.StringDecoder

object DramaRouterPath {
    @JvmField val instance: DramaRouterPath = this
    @JvmField val RouterPaths: DramaRouterPath = this

    /**
     * resolveRoot reads prodRoot and debugRoot, so both must stay declared above every field that
     * calls it; otherwise it would read null during object setup.
     */
    private val prodRoot: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    private val debugRoot: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    /**
     * The region check runs only during initialisation, so a later change does not alter basePath,
     * vipPath or rechargePath.
     */
    private val basePath: String = resolveRoot() + StringDecoder.decode(byteArrayOf(), byteArrayOf())

    private val vipPath = resolveRoot() + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + DeviceInfo2.infoText42

    private val rechargePath =
        resolveRoot() + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + DeviceInfo2.infoText42

    /**
     * The channel id is read once here, and every channel-based path below shares that same
     * prefix.
     */
    private val mainPath = DeviceInfoCollector.getChannelId(DebugConfig.isDebug()) +
            StringDecoder.decode(byteArrayOf(), byteArrayOf())

    private val purchasePath = DeviceInfoCollector.getChannelId(DebugConfig.isDebug()) +
            StringDecoder.decode(byteArrayOf(), byteArrayOf())

    private val taskPath = DeviceInfoCollector.getChannelId(DebugConfig.isDebug()) +
            StringDecoder.decode(byteArrayOf(), byteArrayOf())

    private val walletPath = DeviceInfoCollector.getChannelId(DebugConfig.isDebug()) +
            StringDecoder.decode(byteArrayOf(), byteArrayOf())

    private val exchangePath = DeviceInfoCollector.getChannelId(DebugConfig.isDebug()) +
            StringDecoder.decode(byteArrayOf(), byteArrayOf())

    private val errorPath = DeviceInfoCollector.getChannelId(DebugConfig.isDebug()) +
            StringDecoder.decode(byteArrayOf(), byteArrayOf())

    private val dramaListPath = DeviceInfoCollector.getChannelId(DebugConfig.isDebug()) +
            StringDecoder.decode(byteArrayOf(), byteArrayOf())

    private val withdrawPath = DeviceInfoCollector.getChannelId(DebugConfig.isDebug()) +
            StringDecoder.decode(byteArrayOf(), byteArrayOf())

    fun openWithdrawPage(path: String) {
        // TextUtils.isEmpty is true for "", so "" opens withdrawPath unchanged. For example, "a"
        // gives withdrawPath, then a decoded piece, then "a".
        val realPath = when {
            !TextUtils.isEmpty(path) -> withdrawPath + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + path

            else -> withdrawPath
        }

        ARouter.getInstance().build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), realPath)
            .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true).navigation()
    }

    fun getDramaPath(): String {
        return dramaPath
    }

    /**
     * Declaring this below getDramaPath and buildDramaPath is harmless, because those methods run
     * only after the object is fully initialised.
     */
    private val dramaPath = DeviceInfoCollector.getChannelId(DebugConfig.isDebug()) +
            StringDecoder.decode(byteArrayOf(), byteArrayOf())

    /**
     * The caller's path is appended unchecked, so an empty path still yields dramaPath plus the
     * decoded piece.
     */
    fun buildDramaPath(path: String): String {
        return dramaPath + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + path
    }

    fun getMainPath(): String {
        return mainPath
    }

    /** The page that the float windows' overlay shows: the main web page. */
    fun getOverallWebUrl(): String = mainPath

    fun jumpToWithDraw(context: Activity?) {
        OperateModeUtil.getInstance().getOperateMode {
            when (it) {
                // Mode 5 reports through SensorsReporter, then routes to the main path with an
                // extra decoded suffix.
                5 -> {
                    SensorsReporter.reportLaunch()
                    ARouter.getInstance().build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        .withString(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            getMainPath() + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        )
                        .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true)
                        .navigation()
                }

                else -> {

                    // A null user mode routes to the error page; a non-null one is tested for the
                    // marker first, then for the lottery flag.
                    DataCenter.getInstance().userMode { value ->
                        if (value != null) {
                            val contains =
                                DataCenter.getInstance().containsMarker(value)
                            if (contains) {
                                ARouter.getInstance().build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                                    .withString(
                                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                                        getDramaListPath()
                                    )
                                    .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true)
                                    .navigation()
                            } else {
                                val containsLotteryFlag =
                                    DataCenter.getInstance().containsLotteryFlag(value)
                                // Without the marker or the lottery flag, or with a null context,
                                // nothing opens. The lottery branch shows DramaCommonWebView over
                                // the Activity instead of using ARouter.
                                if (containsLotteryFlag) {
                                    context?.let {
                                        DramaCommonWebView.getInstance().show(it)
                                    }

                                }
                            }


                        } else {
                            ARouter.getInstance().build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                                .withString(
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                                    getErrorPath()
                                )
                                .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true)
                                .navigation()
                        }

                    }
                }
            }
        }
    }

    fun getBasePath(): String {
        return basePath
    }

    /**
     * Built on basePath, with DeviceInfo2.infoText42 and the component provider's identifier
     * between decoded pieces; the identifier is read on each call.
     */
    fun buildUserPath(): String {

        return basePath + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + DeviceInfo2.infoText42 +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                ComponentManager.getInstance().getComponentProvider().getIdentifier()

    }

    /**
     * The path reaches the caller only through call, after getOperateMode hands back a mode: 4
     * gives taskPath, 5 gives mainPath, and any other value, such as 3, gives purchasePath.
     */
    fun requestFuliPage(call: (path: String) -> Unit) {
        OperateModeUtil.getInstance().getOperateMode {
            when (it) {
                4 -> {
                    call(getTaskPath())
                }

                5 -> {
                    call(getMainPath())
                }

                else -> {
                    call(getPurchasePath())
                }
            }
        }

    }

    /**
     * Appends the current identifier to vipPath on each call and sets two distinct boolean flags,
     * false then true; navigateToPurchase does the same on rechargePath.
     */
    fun navigateToVip() {
        ARouter.getInstance().build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .withString(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                vipPath + StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                        ComponentManager.getInstance().getComponentProvider().getIdentifier()
            )
            .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false)
            .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true)
            .navigation()
    }

    fun navigateToPurchase() {
        ARouter.getInstance().build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .withString(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                rechargePath + StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                        ComponentManager.getInstance().getComponentProvider().getIdentifier()
            )
            .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false)
            .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true)
            .navigation()
    }

    fun getTaskPath(): String {
        return taskPath
    }

    /**
     * These getters return the values fixed at initialisation; none of them recomputes anything.
     */
    fun getWithdrawPath() = withdrawPath

    fun getWalletPath() = walletPath

    fun getExchangePath() = exchangePath

    fun getPurchasePath() = purchasePath

    fun getRechargePath() = rechargePath

    fun getVipPath() = vipPath

    fun getDramaListPath() = dramaListPath
    fun getErrorPath() = errorPath

    /**
     * A match from DeviceInfoCollector.isRegionCodeMatchC selects debugRoot and anything else
     * selects prodRoot; DebugConfig plays no part in this choice.
     */
    private fun resolveRoot(): String = if (DeviceInfoCollector.isRegionCodeMatchC()) debugRoot else prodRoot

    fun getDebugRoot() = debugRoot

    fun getProdRoot() = prodRoot

}

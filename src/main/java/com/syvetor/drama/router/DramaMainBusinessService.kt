/*
 * Acts as the drama module's main-screen business service, which ARouter resolves by route path,
 * so the host calls these hooks rather than constructing the class. The main activity's lifecycle
 * drives shared state here. Pause marks the screen paused, cancels the delayed VIP check and may
 * open the in-app purchase page. Resume clears the flag, schedules that check and stores a
 * timestamp that the purchase jump later measures against. launchInterceptPage and the callback it
 * hands out toggle jumpScheduled, which blocks or allows that jump. handleLaunchIntent and
 * onMainActivityReady hand a launch URL to subscribers once per launch.
 */
package com.syvetor.drama.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.syvetor.basis.base.fragment.LayoutBaseFragment
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.main.IMainBusinessService
import com.syvetor.basis.componentprovider.main.SensorMainBusinessService
import com.syvetor.drama.R
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.debug.DramaDebug
import com.syvetor.drama.innerbuy.DramaInnerBuyActivity
import com.syvetor.drama.notification.DramaNotificationManagement
import com.syvetor.drama.permission.DramaCheckPermissionActivity
import com.syvetor.drama.permission.DramaCheckPermissionActivity.PermissionCallback
import com.syvetor.drama.util.UserGroupTestManager
import com.syvetor.drama.util.UserUtil
import com.yao.guang.debugtools.model.DebugModel
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.AnalyticsTracker2
import unnamed.AppDataStore
import unnamed.AppHelper
import unnamed.AppStateManager
import unnamed.ApkChannelReader
import unnamed.BackgroundExecutor2
import unnamed.ComplianceReporter
import unnamed.DeviceInfo2
import unnamed.DialogConfig
import unnamed.ExtraConfig
import unnamed.InstallerChecker
import unnamed.LogTimestamp
import unnamed.PendingCallback
import unnamed.PendingUrlEvent
import unnamed.ResultCallback3
import unnamed.RouteInfo
import unnamed.SdkInitializer
import unnamed.StringDecoder
import unnamed.WindowCompat

@Route(path = "/main_business/service/main")
class DramaMainBusinessService : SensorMainBusinessService() {

    /**
     * Created lazily by launchInterceptPage and kept until the callback runs resetJumpState, which
     * sets it back to null so the next interception creates a fresh one.
     */
    private var pendingCallback: PendingCallback? = null
    /**
     * True between onMainActivityPause and onMainActivityResume; the delayed VIP check reads it
     * when it fires.
     */
    private var paused: Boolean = false
    /**
     * Set by launchInterceptPage and cleared only by resetJumpState; while true,
     * jumpToDramaInnerBuyActivity returns at once, so pausing during an interception never opens
     * the purchase page.
     */
    private var jumpScheduled: Boolean = false
    /**
     * Guards onMainActivityReady so the pending URL is posted at most once per handleLaunchIntent
     * call, which resets it.
     */
    private var stickyPosted: Boolean = false
    /**
     * Taken from the launching activity's intent; stays null when the activity, its intent or the
     * extra is missing.
     */
    private var pendingSchemeUrl: String? = null

    /**
     * Main-looper handler shared by resume and pause, so removeCallbacksAndMessages(null) on
     * either side cancels a VIP check still waiting to run.
     */
    private val openNotificationNotifyMaxHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    companion object {
        private val serviceTag: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        /**
         * Each check below must pass before navigation: no interception pending, the preference
         * flag set, the user a member, a special test user, the delayed query reporting false and
         * enough minutes elapsed. Any failing check ends the method with no navigation. The
         * member, delay and goods-config steps answer through callbacks, so navigation happens
         * asynchronously after this method has returned.
         */
        private fun jumpToDramaInnerBuyActivity(instance: DramaMainBusinessService) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            if (instance.jumpScheduled) {
                return
            }

            if (AppStateManager.getInstance().preferenceFlagFalse) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                DataCenter.instance.isMemberUser { isMember ->
                    if (isMember) {
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        if (UserGroupTestManager.instance.isSpecialUser()) {
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                DataCenter.instance.queryWithDelay { it ->
                                if (!it) {
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                    // This time is rewritten on every onMainActivityResume, so the
                                    // gap measured below is the time since the last resume rather
                                    // than since install.
                                    val lastTime = AppDataStore.getFirstLaunchTime()
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                    val lastTimeLog = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + LogTimestamp.format(lastTime)
                                    val groupMinutes = UserGroupTestManager.instance.testGroupLevel
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                    val groupLog = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + groupMinutes
                                    val now = System.currentTimeMillis()
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                    val nowLog = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + LogTimestamp.format(now)
                                    // only jump once the configured number of minutes has passed
                                    if ((now - lastTime) >= (groupMinutes * 60 * 1000)) {
                                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                        DataCenter.instance.fetchMemberGoodsConfigs {
                                            BackgroundExecutor2.runInBackground {
                                                // Skips navigation when a purchase activity is
                                                // already in the stack, so repeated pauses never
                                                // stack a second copy.
                                                if (!ActivityUtils.isActivityExistsInStack(DramaInnerBuyActivity::class.java)) {
                                                    val activityList = ActivityUtils.getActivityList()
                                                    // Picks the second-to-last entry when there are two
                                                    // or more activities, the only entry when there is
                                                    // one, and passes null to navigation when the list
                                                    // is empty.
                                                    val targetActivity = if (activityList.isEmpty()) {
                                                        null
                                                    } else if (activityList.size > 1) {
                                                        activityList[activityList.size - 2]
                                                    } else {
                                                        activityList[0]
                                                    }
                                                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                                    ARouter.getInstance().build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                                                        .withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                                                        .navigation(targetActivity)
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                }
                            }
                        } else {
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        }
                    } else {
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    }
                }
            } else {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }
        }

        /**
         * Runs when the callback from launchInterceptPage is invoked. It clears the interception
         * state first, because jumpToDramaInnerBuyActivity would otherwise return immediately on
         * jumpScheduled, and then retries the purchase-page jump.
         */
        private fun resetJumpState(instance: DramaMainBusinessService) {
            instance.jumpScheduled = false
            instance.pendingCallback = null
            jumpToDramaInnerBuyActivity(instance)
        }

        /**
         * Fires 5 seconds after a resume; it starts VIP-state observation only while the screen is
         * still not paused, and pause also removes the pending runnable.
         */
        private fun showNotificationIfBackground(instance: DramaMainBusinessService) {
            if (!instance.paused) {
                DramaNotificationManagement.getInstance().observeVipState()
            }
        }

        /**
         * Zero enter and exit animation IDs make the route open without a visible transition.
         */
        private fun navigateWithoutAnimation() {
            val path = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            ARouter.getInstance().build(path).withTransition(0, 0).navigation()
        }

        /**
         * A sticky post keeps the event in EventBus after delivery, so a subscriber that registers
         * later still receives the URL; with no URL nothing is posted.
         */
        private fun postPendingUrlEvent(instance: DramaMainBusinessService) {
            if (instance.pendingSchemeUrl != null) {
                EventBus.getDefault().postSticky(PendingUrlEvent(instance.pendingSchemeUrl))
            }
        }
    }

    override fun hasCustomSplash(): Boolean = false

    override fun hasCustomLogin(): Boolean = false

    override fun onSplashActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
    }

    /**
     * Both conditions must hold: the installer is one InstallerChecker recognises and the device's
     * infoText42 equals a fixed value.
     */
    override fun isStoreInstallMatch(): Boolean {
        return InstallerChecker.isKnownInstaller(AppHelper.getApplication()) &&
            DeviceInfo2.infoText42.equals(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    override fun parseExtraConfig(config: JSONObject?) {
    }

    /**
     * Compares the APK channel against five fixed values in turn and returns true on the first
     * match; a channel matching none, including a null channel, gives false.
     */
    override fun isSpecialChannel(): Boolean {
        val channel = ApkChannelReader.getChannel(AppHelper.getApplication())
        if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == channel) {
            return true
        }
        if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == channel) {
            return true
        }
        if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == channel) {
            return true
        }
        if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == channel) {
            return true
        }
        if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == channel) {
            return true
        }
        return false
    }

    override fun getDebugModel(): DebugModel? {
        return DramaDebug.buildDebugModel()
    }

    /**
     * Tells the listener that permission is needed before starting the request, whose result
     * arrives through the wrapping PermissionRequestCallback; when nothing is needed it reports
     * granted synchronously. A null listener is tolerated on both paths.
     */
    override fun checkPermission(listener: PermissionCallback?) {
        if (DramaCheckPermissionActivity.needRequestPermission(AppHelper.getApplication())) {
            listener?.onPermissionNeeded()
            DramaCheckPermissionActivity.requestPermission(PermissionRequestCallback(listener))
        } else {
            listener?.onPermissionGranted()
        }
    }

    /**
     * The feature argument is ignored; the result is the inverse of the global feature flag, so
     * every feature name gets the same answer.
     */
    override fun isFeatureAllowed(feature: String?): Boolean = !AppStateManager.getInstance().isFeatureEnabled

    override fun checkBeforeExit(activity: Activity?, target: Runnable?, fallback: Runnable?) {
    }

    override fun getResultCallback(): ResultCallback3<Boolean>? = null

    override fun release() {
    }

    override fun getExtraConfig(): ExtraConfig? = null

    override fun resetAnalytics() {
        AnalyticsTracker2.reset()
    }

    override fun setupStatusBar(activity: Activity) {
        BarUtils.setStatusBarVisibility(activity, true)
        BarUtils.transparentStatusBar(activity)
    }

    /**
     * Applies the notch handling before hiding the status bar, then paints the navigation bar with
     * the color_ffffff resource.
     */
    override fun setupFullScreen(activity: Activity) {
        WindowCompat.applyNotchCompat(activity)
        BarUtils.setStatusBarVisibility(activity, false)
        BarUtils.setNavBarColor(activity, ContextCompat.getColor(activity, R.color.color_ffffff))
    }

    /**
     * Reads ten user-group fields from a nested object under a fixed key. A missing field is
     * stored as an empty string, while a null config or a missing nested object leaves every field
     * in UserGroupTestManager unchanged.
     */
    override fun parseUserGroupConfig(config: JSONObject?) {
        if (config != null) {
            val remoteConfig = config.optJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            if (remoteConfig != null) {
                UserGroupTestManager.instance.sourceChannel = remoteConfig.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), String())
                UserGroupTestManager.instance.osVersion = remoteConfig.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), String())
                UserGroupTestManager.instance.userGroup = remoteConfig.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), String())
                UserGroupTestManager.instance.region = remoteConfig.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), String())
                UserGroupTestManager.instance.appBuild = remoteConfig.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), String())
                UserGroupTestManager.instance.networkType = remoteConfig.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), String())
                UserGroupTestManager.instance.brand = remoteConfig.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), String())
                UserGroupTestManager.instance.deviceId = remoteConfig.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), String())
                UserGroupTestManager.instance.phoneModel = remoteConfig.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), String())
                UserGroupTestManager.instance.appVersion = remoteConfig.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), String())
            }
        }
    }

    /**
     * The builder must run before start, since start is called on the shared instance that build
     * configures.
     */
    override fun initSdk() {
        SdkInitializer.Builder(AppHelper.getApplication())
            .setAppKey(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .build()
        SdkInitializer.instance.start()
    }

    override fun onPrivacyResult(agreed: Boolean) {
    }

    /**
     * Runs the runnable synchronously on the caller's thread, with no gating before the main
     * screen.
     */
    override fun runBeforeMain(activity: Activity, runnable: Runnable) {
        runnable.run()
    }

    /**
     * Only the activity's own current intent is read; stickyPosted is reset so the next
     * onMainActivityReady posts the newly read URL.
     */
    override fun handleLaunchIntent(activity: Activity?, intent: Intent?) {
        stickyPosted = false
        val activityIntent = activity?.intent
        pendingSchemeUrl = activityIntent?.getStringExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    override fun getPendingCallback(): PendingCallback? = pendingCallback

    /**
     * The 100 ms delay runs the route navigation after this call has returned true. jumpScheduled
     * is set so that pauses before the callback fires skip the purchase-page jump.
     */
    override fun launchInterceptPage(): Boolean {
        if (pendingCallback == null) {
            pendingCallback = PendingCallback {
                resetJumpState(this)
            }
        }

        BackgroundExecutor2.runDelayed(Runnable {
            navigateWithoutAnimation()
        }, 100L)

        jumpScheduled = true
        return true
    }

    override fun createFragment(info: RouteInfo?): LayoutBaseFragment? = null

    override fun getReviewState(): Boolean? = null

    /**
     * Picks one of three routes. With the feature flag on it always loads a fixed route and
     * ignores routeInfo. Otherwise a URL not starting with either of two fixed prefixes is routed
     * directly as a URI, and a URL with one of them goes to a fixed container route that receives
     * the URL as a string extra. A null routeInfo or URL returns without calling the callback, and
     * the callback also sees nothing when the route yields anything other than a
     * LayoutBaseFragment.
     */
    override fun loadMainFragment(activity: Activity?, routeInfo: RouteInfo?, callback: IMainBusinessService.FragmentCallback?) {
        if (AppStateManager.getInstance().isFeatureEnabled) {
            val path = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val target1 = ARouter.getInstance().build(path).navigation()
            if (target1 is LayoutBaseFragment && callback != null) {
                callback.onFragmentCreated(target1)
            }
            return
        }

        if (routeInfo == null) {
            return
        }

        val url = routeInfo.url ?: return

        if (!url.startsWith(StringDecoder.decode(byteArrayOf(), byteArrayOf())) && !url.startsWith(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
            val target = ARouter.getInstance().build(Uri.parse(routeInfo.url)).navigation()
            if (target is LayoutBaseFragment && callback != null) {
                callback.onFragmentCreated(target)
            }
            return
        }

        val path = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val key = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val targetFragment = ARouter.getInstance().build(path).withString(key, routeInfo.url).navigation()
        if (targetFragment is LayoutBaseFragment && callback != null) {
            callback.onFragmentCreated(targetFragment)
        }
    }

    override fun interceptsBackPress(): Boolean = false

    /**
     * Cancelling the handler here stops a VIP check scheduled by the last resume from running
     * while paused.
     */
    override fun onMainActivityPause() {
        paused = true
        openNotificationNotifyMaxHandler.removeCallbacksAndMessages(null)
        jumpToDramaInnerBuyActivity(this)
    }

    /**
     * A missing enabled key defaults to true. Exactly one of three compliance degrees is reported:
     * one when the feature flag is on and the manager is enabled, one when the flag is on and it
     * is disabled, and one when the flag is off.
     */
    override fun parseBackAuthConfig(config: JSONObject?) {
        if (config != null) {
            val backAuthConfig = config.optJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            if (backAuthConfig != null) {
                UserGroupTestManager.instance.enabled = backAuthConfig.optBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true)

                if (AppStateManager.getInstance().isFeatureEnabled) {
                    if (UserGroupTestManager.instance.isEnabled()) {
                        ComplianceReporter.reportComplianceDegree(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    } else {
                        ComplianceReporter.reportComplianceDegree(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    }
                } else {
                    ComplianceReporter.reportComplianceDegree(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                }
            }
        }
    }

    override fun init(context: Context?) {
    }

    /**
     * The delayed VIP check is replaced rather than queued again, so rapid resumes leave only one
     * pending runnable.
     */
    override fun onMainActivityResume() {
        super.onMainActivityResume()
        paused = false
        if (AppStateManager.getInstance().preferenceFlagFalse) {
            openNotificationNotifyMaxHandler.removeCallbacksAndMessages(null)
            openNotificationNotifyMaxHandler.postDelayed(Runnable {
                showNotificationIfBackground(this)
            }, 5000L)
        }
        val firstLaunchTs = System.currentTimeMillis()
        val resumeTimeLog = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + LogTimestamp.format(firstLaunchTs)
        // Overwritten on each resume; jumpToDramaInnerBuyActivity measures its waiting period from
        // this value.
        AppDataStore.setFirstLaunchTime(firstLaunchTs)
    }

    override fun hasCustomPrivacyDialog(): Boolean = false

    override fun onMainActivityCreate(activity: Activity?, savedInstanceState: Bundle?) {
    }

    override fun onMainActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
    }

    /**
     * The post defers the sticky event to a later main-loop pass, after the ready callback
     * returns. stickyPosted becomes true even when no URL exists, so a second ready call without a
     * new launch intent posts nothing.
     */
    override fun onMainActivityReady(activity: Activity?) {
        if (!stickyPosted) {
            Handler(Looper.getMainLooper()).post(Runnable {
                postPendingUrlEvent(this)
            })
            stickyPosted = true
        }
    }

    override fun setDialogConfig(config: DialogConfig?) {
    }

    override fun isMainTabEnabled(): Boolean = true

    /**
     * Never returns false: matching cases give true and every other path gives null. Code 274
     * needs one fixed infoText42 value and a store-set-B install. Under 275, two infoText42 values
     * accept only store set B, and a third also accepts store set A.
     */
    override fun getStoreCheckResult(): Boolean? {
        val channel = DeviceInfo2.infoCode01
        when (channel) {
            274 -> {
                if (DeviceInfo2.infoText42 == StringDecoder.decode(byteArrayOf(), byteArrayOf()) && InstallerChecker.isFromStoreSetB(AppHelper.getApplication())) {
                    return true
                }
                return null
            }

            275 -> {
                when (DeviceInfo2.infoText42) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> {
                        if (InstallerChecker.isFromStoreSetB(AppHelper.getApplication())) {
                            return true
                        }
                        return null
                    }

                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> {
                        if (InstallerChecker.isFromStoreSetB(AppHelper.getApplication())) {
                            return true
                        }
                        return null
                    }

                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> {
                        if (InstallerChecker.isFromStoreSetB(AppHelper.getApplication())) {
                            return true
                        }
                        if (InstallerChecker.isFromStoreSetA(AppHelper.getApplication())) {
                            return true
                        }
                        return null
                    }

                    else -> return null
                }
            }

            else -> return null
        }
    }

    /**
     * The usage count is checked before it is incremented. When the stored record is null or its
     * count is 0, newUserFlag is left alone. Once a stored count of at least 1 is read at a later
     * destroy, newUserFlag is cleared.
     */
    override fun onMainActivityDestroy(activity: Activity?) {
        if (AppStateManager.getInstance().isFeatureEnabled) {
            DramaNotificationManagement.getInstance().showNotification()
        }

        val record = AppDataStore.getUsageRecord()
        if (record != null && record.totalCount > 0) {
            UserUtil.newUserFlag = false
        }

        AppDataStore.incrementUsageRecord()
    }

    /**
     * One fixed infoText42 value maps to a fixed tag; every other value, including null, yields an
     * empty string.
     */
    override fun getChannelTag(): String = when (DeviceInfo2.infoText42) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> StringDecoder.decode(byteArrayOf(), byteArrayOf())
        else -> String()
    }

    override fun onMainActivityStart(activity: Activity?) {
    }
}

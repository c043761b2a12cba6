/*
 * Declares the main page's business module as an ARouter provider. MainService looks it up at
 * /main_business/service/main to read its debug items, and SensorMainBusinessService is the base
 * that leaves onMainActivityResume empty. The members fall into four groups: switches a host reads
 * (custom splash, login and privacy dialog, store and channel checks), parsers and setters for
 * configs, setup calls for SDKs, analytics and the window, and hooks that follow the splash and
 * main activity's lifecycle.
 */
package com.syvetor.basis.componentprovider.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.facade.template.IProvider
import com.syvetor.basis.base.fragment.LayoutBaseFragment
import com.syvetor.drama.permission.DramaCheckPermissionActivity.PermissionCallback
import com.yao.guang.debugtools.model.DebugModel
import org.json.JSONObject
import unnamed.DialogConfig
import unnamed.ExtraConfig
import unnamed.PendingCallback
import unnamed.ResultCallback3
import unnamed.RouteInfo

/** The business module behind the main page, which the host reaches through ARouter. */
interface IMainBusinessService : IProvider {
    /**
     * A fun interface, so a Kotlin lambda can be passed wherever loadMainFragment expects one.
     */
    fun interface FragmentCallback {
        fun onFragmentCreated(fragment: LayoutBaseFragment)
    }

    fun hasCustomSplash(): Boolean
    fun hasCustomLogin(): Boolean
    fun hasCustomPrivacyDialog(): Boolean
    fun onSplashActivityResult(requestCode: Int, resultCode: Int, intent: Intent?)
    fun isStoreInstallMatch(): Boolean
    fun isSpecialChannel(): Boolean
    fun isFeatureAllowed(feature: String?): Boolean
    fun isMainTabEnabled(): Boolean
    fun interceptsBackPress(): Boolean
    fun launchInterceptPage(): Boolean
    /**
     * Nullable like getReviewState, so callers must handle a third answer, null, beside true and
     * false.
     */
    fun getStoreCheckResult(): Boolean?
    fun getReviewState(): Boolean?
    fun getChannelTag(): String
    fun getDebugModel(): DebugModel?
    fun getExtraConfig(): ExtraConfig?
    fun getPendingCallback(): PendingCallback?
    fun getResultCallback(): ResultCallback3<Boolean>?
    fun parseExtraConfig(config: JSONObject?)
    fun parseUserGroupConfig(config: JSONObject?)
    fun parseBackAuthConfig(config: JSONObject?)
    fun setDialogConfig(config: DialogConfig?)
    fun checkPermission(listener: PermissionCallback?)
    fun checkBeforeExit(activity: Activity?, target: Runnable?, fallback: Runnable?)
    fun initSdk()
    fun onPrivacyResult(agreed: Boolean)
    fun resetAnalytics()
    fun release()
    fun setupStatusBar(activity: Activity)
    fun setupFullScreen(activity: Activity)
    fun runBeforeMain(activity: Activity, runnable: Runnable)
    fun handleLaunchIntent(activity: Activity?, intent: Intent?)
    fun createFragment(info: RouteInfo?): LayoutBaseFragment?
    fun loadMainFragment(activity: Activity?, routeInfo: RouteInfo?, callback: FragmentCallback?)
    /**
     * The activity may be null in these hooks, and onMainActivityResume and onMainActivityPause
     * get no activity at all.
     */
    fun onMainActivityCreate(activity: Activity?, savedInstanceState: Bundle?)
    fun onMainActivityStart(activity: Activity?)
    fun onMainActivityResume()
    fun onMainActivityPause()
    fun onMainActivityResult(requestCode: Int, resultCode: Int, intent: Intent?)
    fun onMainActivityReady(activity: Activity?)
    fun onMainActivityDestroy(activity: Activity?)
}

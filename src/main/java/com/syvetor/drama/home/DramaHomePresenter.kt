/*
 * Drives the home screen: it handles login through the account service, loads user info through a
 * local cache, and forwards DataCenter results to the DramaHomeView. startLogin checks permission
 * and authorizes. It then hands the auth info to handleAuthInfo, whose success path calls
 * loadUserInfo(false) to fetch fresh info, cache it and pass it to handleUserBindInfo.
 * bindInfoLoading is shared by startLogin and handleUserBindInfo: once bind info is reported, it
 * blocks further logins and repeat bind callbacks. Every callback goes through the nullable view,
 * so results after destroy are dropped.
 */
package com.syvetor.drama.home

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.android.volley.VolleyError
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.drama.datacenter.DataCenter
import org.json.JSONObject

import unnamed.AlipayAuthInfo
import unnamed.AppHelper
import unnamed.DramaHomeView
import unnamed.MmkvJsonStore
import unnamed.Presenter
import unnamed.ResultCallback
import unnamed.StringDecoder
import unnamed.ToastHelper
import unnamed.UserInfo
import unnamed.UserInfoCallback

class DramaHomePresenter : Presenter {

    /**
     * Set to true when non-empty bind info is delivered; cleared only when a later UserInfo has
     * empty bindInfo.
     */
    private var bindInfoLoading = false

    var view: DramaHomeView? = null

    override fun pause() {
    }

    override fun resume() {
    }

    override fun destroy() {
        view = null
    }

    fun startLogin() {
        // While bind info is already reported, login requests return silently.
        if (bindInfoLoading) {
            return
        }
        // Without permission, a toast is shown and authorization never starts.
        if (!AppHelper.isPermissionAllowedFor(AppHelper.getApplication())) {
            ToastHelper.showToast(AppHelper.getApplication(), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            return
        }
        ComponentManager.getInstance().getAccountService().authorize(AppHelper.getApplication(), object : ResultCallback {
            override fun onSuccess(alipayAuthInfo: AlipayAuthInfo?) {
                // A success with null auth info is treated as a failure and only shows a toast.
                if (alipayAuthInfo != null) {
                    requestUserInfo(AppHelper.getApplication(), alipayAuthInfo)
                } else {
                    ToastHelper.showToast(AppHelper.getApplication(), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                }
            }

            override fun onCancel() {
                ToastHelper.showToast(AppHelper.getApplication(), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }

            override fun onError(errorMessage: String?) {
                ToastHelper.showToast(AppHelper.getApplication(), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
        })
    }

    /**
     * 读取剧集历史列表
     */
    fun requestDramaListHistory() {
        DataCenter.getInstance().requestDramaListHistory { view?.dramaListHistoryCallback(it) }
    }

    fun requestUserMode() {
        DataCenter.getInstance().userMode { view?.userModeCallback(it) }
    }

    fun loadUserInfo(needChecked: Boolean) {
        if (needChecked) {
            // The cache is read only when needChecked is true; an empty cached string or a null
            // parse result falls through to the network request.
            val cacheKeyMap = JSONObject()
            cacheKeyMap.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            val userInfoMapStr = MmkvJsonStore.get(cacheKeyMap)
            if (!TextUtils.isEmpty(userInfoMapStr)) {
                val userInfo = JSON.parseObject(userInfoMapStr, UserInfo::class.java)
                if (userInfo != null) {
                    handleUserBindInfo(userInfo)
                    // A cache hit skips the network request.
                    return
                }
            }
        }
        ComponentManager.getInstance().getAccountService().requestInfo(object : UserInfoCallback {
            override fun onSuccess(payload: UserInfo?) {
                // A null payload is ignored, so nothing is cached and the view gets no callback.
                if (payload == null) {
                    return
                }

                val cacheMap = JSONObject()
                cacheMap.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                // The payload is serialized with fastjson and rewrapped as an org.json object so
                // it is stored as a nested object in the cache map.
                cacheMap.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), JSONObject(JSON.toJSONString(payload)))
                MmkvJsonStore.put(cacheMap)

                handleUserBindInfo(payload)
            }

            // Errors are ignored, so the view receives no bind info callback on failure.
            override fun onError(error: String?) {

            }
        }, needChecked)
    }

    /**
     *  获取余额信息
     */
    fun requestBalanceInfo() {
        DataCenter.getInstance().getBalanceInfo { view?.balanceInfoCallback(it) }
    }

    /**
     *  检查用户等级是否需要更新
     */
    fun checkAndRefreshUserLevel() {
        // Exp and level are fetched only when DataCenter finds the lottery flag in the current
        // user mode. After the level is delivered, requestUserMode reads the mode again so the
        // view gets the refreshed value.
        DataCenter.getInstance().userMode {
            if (DataCenter.getInstance().containsLotteryFlag(it)) {
                DataCenter.getInstance().getUserExpAndLevel { _, level ->
                    view?.userLevelCallback(level)
                    requestUserMode()
                }
            }
        }
    }

    /**
     * 根据热度排序获取所有数据剧集
     */
    fun requestAllDramaListByHeatType() {
        DataCenter.getInstance().requestAllDramaListByHeatType { view?.allDramaListByHeatTypeCallback(it) }
    }


    private fun requestUserInfo(context: Context, alipayAuthInfo: AlipayAuthInfo) {
        // On success, loadUserInfo(false) bypasses the cache, so info for the newly authorized
        // user is fetched and overwrites the cached copy.
        ComponentManager.getInstance().getAccountService().handleAuthInfo(alipayAuthInfo, {
            loadUserInfo(false)
        }, {
            showToastError(context, it)
        })
    }

    private fun showToastError(context: Context, error: VolleyError?) {
        ToastHelper.showToast(context, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    private fun handleUserBindInfo(userInfo: UserInfo) {
        // For example, the first UserInfo with non-empty bindInfo sets the flag and reports
        // primaryBindInfo, or fallbackBindInfo when primary is null or empty. A second such
        // UserInfo reports nothing while the flag is set, and one with empty bindInfo clears the
        // flag.
        if (userInfo.bindInfo.isNullOrEmpty()) {
            if (bindInfoLoading) {
                bindInfoLoading = false
            }
            // The view receives an empty string when there is no bind info.
            view?.userBindInfoCallback("")
        } else {
            if (!bindInfoLoading) {
                bindInfoLoading = true
                view?.userBindInfoCallback(if (userInfo.primaryBindInfo.isNullOrEmpty()) userInfo.fallbackBindInfo else userInfo.primaryBindInfo)
            }
        }
    }
}

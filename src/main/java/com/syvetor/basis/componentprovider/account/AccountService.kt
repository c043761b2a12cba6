package com.syvetor.basis.componentprovider.account

import android.content.Context
import com.android.volley.Response
import com.android.volley.VolleyError
import org.json.JSONObject
import unnamed.AccountApi
import unnamed.AccountManager
import unnamed.AlipayAuthInfo
import unnamed.ResultCallback
import unnamed.UserInfoCallback

/**
 * The account service that ComponentManager hands out: the user's info, the sign-in and the binding of
 * its answer, handed on to AccountManager and AccountApi.
 */
class AccountService {

    /** Extra info the device login reports; no part of the app collects any, so it is empty. */
    fun getExtraInfo(): String = ""

    private val loginService = LoginService()

    fun getLoginService(): LoginService = loginService

    fun requestInfo(callback: UserInfoCallback?, useCache: Boolean) {
        val cached = if (useCache) AccountManager.getInstance().userInfo else null
        if (cached != null) {
            callback?.onSuccess(cached)
        } else {
            AccountManager.getInstance().loadUserInfo(callback)
        }
    }

    fun authorize(context: Context, callback: ResultCallback) {
        AccountManager.getInstance().loginWithCallback(context, callback)
    }

    fun handleAuthInfo(
        authInfo: AlipayAuthInfo,
        success: Response.Listener<JSONObject>,
        error: Response.ErrorListener
    ) {
        try {
            AccountApi.getInstance().bindUserInfo(authInfo, success, error)
        } catch (e: Exception) {
            error.onErrorResponse(VolleyError(e))
        }
    }
}

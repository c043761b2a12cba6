package com.syvetor.basis.componentprovider.account

import android.content.Context
import com.android.volley.Response
import com.syvetor.basis.componentprovider.ComponentManager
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
    private val loginService = LoginService()

    fun getLoginService(): LoginService = loginService

    /** Extra info the device login reports; no part of the app collects any, so it is empty. */
    fun getExtraInfo(): String = ""

    fun requestInfo(callback: UserInfoCallback?, useCache: Boolean) {
        val cached = if (useCache) AccountManager.getInstance().userInfo else null
        if (cached != null) {
            callback?.onSuccess(cached)
        } else {
            AccountManager.getInstance().loadUserInfo(callback)
        }
    }

    /** Signs the user out: the session (token and user id) is forgotten, then the callback runs. */
    fun logout(context: Context, callback: Runnable) {
        ComponentManager.getSessionProvider().clearSession()
        callback.run()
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

package com.syvetor.basis.componentprovider.account

import java.util.concurrent.CopyOnWriteArrayList
import unnamed.AccountManager
import unnamed.AlipayAuthInfo
import unnamed.AppHelper
import unnamed.ResultCallback
import unnamed.ResultCallback3

/**
 * The user's sign-in: whether a login is stored, and a sign-in request (AccountManager's) whose outcome
 * reaches every callback still registered.
 */
class LoginService {

    private val callbacks = CopyOnWriteArrayList<ResultCallback3<Boolean>>()

    fun isLoggedIn(): Boolean = AccountManager.getInstance().loginInfo != null

    fun requestLogin(callback: ResultCallback3<Boolean>) {
        callbacks.add(callback)
        AccountManager.getInstance().loginWithCallback(AppHelper.getApplication(), object : ResultCallback {
            override fun onSuccess(authInfo: AlipayAuthInfo?) {
                notifyResult(true)
            }

            override fun onCancel() {
                notifyResult(false)
            }

            override fun onError(msg: String?) {
                notifyResult(false)
            }
        })
    }

    fun removeCallback(callback: ResultCallback3<Boolean>) {
        callbacks.remove(callback)
    }

    private fun notifyResult(loggedIn: Boolean) {
        for (callback in callbacks) {
            callback.onResult(loggedIn)
        }
    }
}

package com.syvetor.basis.componentprovider.account

import unnamed.AccountManager
import unnamed.LoginCallback2
import unnamed.LoginInfo
import unnamed.ResultCallback3

/** The device login as the pages see it: whether it is done, and a wait for it that a page may give up. */
class LoginService {
    private val waiting = HashMap<ResultCallback3<Boolean>, LoginCallback2>()

    fun isLoggedIn(): Boolean = AccountManager.getInstance().loginInfo != null

    /** Starts the device login (or joins the one under way) and answers whether it succeeded. */
    fun requestLogin(callback: ResultCallback3<Boolean>) {
        val loginCallback = object : LoginCallback2 {
            override fun onSuccess(loginInfo: LoginInfo?) {
                if (waiting.remove(callback) != null) callback.onResult(true)
            }

            override fun onError(message: String?) {
                if (waiting.remove(callback) != null) callback.onResult(false)
            }
        }
        waiting[callback] = loginCallback
        AccountManager.getInstance().requestUserInfo(loginCallback)
    }

    fun removeCallback(callback: ResultCallback3<Boolean>) {
        waiting.remove(callback)
    }
}

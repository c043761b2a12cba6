package com.syvetor.basis.componentprovider.session

import unnamed.AccountManager
import unnamed.UserInfo

/** The signed-in session: the account's device login (token and user id) and user info, as the account stored them. */
class SessionProvider {
    private val login get() = AccountManager.getInstance().loginInfo

    fun getToken(): String = login?.token ?: ""

    fun getUserId(): String? = login?.userId

    /** Whether a user is signed in: the device login is done. */
    fun isLoggedIn(): Boolean = login != null

    /** The user's info that the account's device login stored; empty (no secret) until one did. */
    val userInfo: UserInfo get() = AccountManager.getInstance().userInfo ?: UserInfo()

    /** Forgets the login held in memory; the account reads it again from its store when asked. */
    fun clearSession() {
        AccountManager.reset()
    }
}

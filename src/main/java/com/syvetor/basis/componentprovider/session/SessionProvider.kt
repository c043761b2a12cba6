package com.syvetor.basis.componentprovider.session

import unnamed.AccountManager
import unnamed.MmkvManager
import unnamed.UserInfo

/** The signed-in session: token and user id, kept in storage across starts. */
class SessionProvider {
    private val store get() = MmkvManager.getInstance().getMmkv("session")

    fun getToken(): String = store.decodeString("token", "") ?: ""

    fun getUserId(): String? = store.decodeString("user_id", null)

    /** Whether a user is signed in: the session holds a token. */
    fun isLoggedIn(): Boolean = getToken().isNotEmpty()

    /** The user's info that the account's device login stored; empty (no secret) until one did. */
    val userInfo: UserInfo get() = AccountManager.getInstance().userInfo ?: UserInfo()

    fun clearSession() {
        store.clearAll()
    }
}

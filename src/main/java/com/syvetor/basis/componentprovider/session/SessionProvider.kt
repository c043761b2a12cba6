package com.syvetor.basis.componentprovider.session

import unnamed.MmkvManager

/** The signed-in session: token and user id, kept in storage across starts. */
class SessionProvider {
    private val store get() = MmkvManager.getInstance().getMmkv("session")

    fun getToken(): String = store.decodeString("token", "") ?: ""

    fun getUserId(): String? = store.decodeString("user_id", null)

    fun clearSession() {
        store.clearAll()
    }
}

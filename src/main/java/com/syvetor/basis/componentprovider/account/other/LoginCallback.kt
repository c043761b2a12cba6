package com.syvetor.basis.componentprovider.account.other

/** Told which way the user signs in, and when the sign-in fails. */
interface LoginCallback {
    enum class LOGIN_STYLE { WEIXIN }

    fun onLoginStyleSelected(style: LOGIN_STYLE)

    fun onError()
}

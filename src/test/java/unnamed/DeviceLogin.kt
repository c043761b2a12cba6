package unnamed

/** Sets the account's device login as a done login would have stored it (the server can't be reached here); null forgets it. */
fun setDeviceLogin(login: LoginInfo?) {
    AccountManager::class.java.getDeclaredField("loginInfo").apply { isAccessible = true }.set(AccountManager.getInstance(), login)
}

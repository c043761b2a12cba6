package com.syvetor.main

/**
 * The app under Robolectric, which picks this class up by name. ARouter can't scan dex files here, so, as
 * a device's first start would, this writes ARouter's route cache (the generated route tables that the
 * build holds) before the app's own onCreate runs ARouter.init.
 */
class TestMainApplication : MainApplication() {
    override fun onCreate() {
        val info = packageManager.getPackageInfo(packageName, 0)
        val tables = listOf("Root\$\$app", "Providers\$\$app", "Root\$\$arouterapi", "Providers\$\$arouterapi")
            .map { "com.alibaba.android.arouter.routes.ARouter\$\$$it" }
            .filter { runCatching { Class.forName(it) }.isSuccess }
        getSharedPreferences("SP_AROUTER_CACHE", MODE_PRIVATE).edit()
            .putString("LAST_VERSION_NAME", info.versionName)
            .putInt("LAST_VERSION_CODE", info.versionCode)
            .putStringSet("ROUTER_MAP", tables.toSet())
            .commit()
        super.onCreate()
    }
}

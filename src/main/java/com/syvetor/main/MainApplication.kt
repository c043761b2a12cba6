package com.syvetor.main

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import unnamed.AppContextProvider
import unnamed.ComponentInitializer
import unnamed.MmkvManager

/** The app's Application: sets up what the start-up parts in the build need. */
open class MainApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        AppContextProvider.getInstance().init(this)
        MmkvManager.getInstance().init()
        ARouter.init(this)
        ComponentInitializer(this).initialize()
    }
}

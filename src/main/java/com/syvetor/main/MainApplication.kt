package com.syvetor.main

import android.app.Application
import com.blankj.utilcode.util.Utils
import unnamed.AppContextProvider
import unnamed.ComponentInitializer

/** The app's Application: sets up what the start-up parts in the build need. */
class MainApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        AppContextProvider.getInstance().init(this)
        ComponentInitializer(this).initialize()
    }
}

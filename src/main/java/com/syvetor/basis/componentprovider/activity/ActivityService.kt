package com.syvetor.basis.componentprovider.activity

import com.blankj.utilcode.util.ActivityUtils

/** The activity on top of the app's stack. */
class ActivityService {
    fun getTopActivityName(): String? = ActivityUtils.getTopActivity()?.localClassName
}

package com.syvetor.main

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.syvetor.basis.base.fragment.BaseFragment
import com.syvetor.basis.componentprovider.main.IMainBusinessService
import com.syvetor.drama.R
import com.syvetor.drama.permission.DramaCheckPermissionActivity
import unnamed.RouteInfo

/**
 * The launcher: hands its launch intent to the main business service, has it ask for the permissions that
 * the app needs (the main screen loads whatever the answer), and hosts the main screen in R.id.fra_container.
 */
class MainActivity : AppCompatActivity() {

    private val mainBusinessService: IMainBusinessService? by lazy {
        ARouter.getInstance().build("/main_business/service/main").navigation() as IMainBusinessService?
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        mainBusinessService?.onMainActivityCreate(this, savedInstanceState)
        mainBusinessService?.handleLaunchIntent(this, intent)
        mainBusinessService?.checkPermission(object : DramaCheckPermissionActivity.PermissionCallback {
            override fun onRejected() {
            }

            override fun onAllowed() {
            }
        })
        val routeInfo = RouteInfo()
        routeInfo.url = "/Drama/DramaMainFragment"
        mainBusinessService?.loadMainFragment(this, routeInfo) { fragment ->
            supportFragmentManager.beginTransaction().replace(R.id.fra_container, fragment).commit()
            mainBusinessService?.onMainActivityReady(this)
        }
    }

    override fun onStart() {
        super.onStart()
        mainBusinessService?.onMainActivityStart(this)
    }

    override fun onResume() {
        super.onResume()
        mainBusinessService?.onMainActivityResume()
    }

    override fun onPause() {
        super.onPause()
        mainBusinessService?.onMainActivityPause()
    }

    /** The back key goes to the main screen first (its guide, tip or float window), and closes the app only when it doesn't take it. */
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fra_container) as? BaseFragment
        if (fragment?.onBackPressed() != true) {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mainBusinessService?.onMainActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        mainBusinessService?.onMainActivityDestroy(this)
        super.onDestroy()
    }
}

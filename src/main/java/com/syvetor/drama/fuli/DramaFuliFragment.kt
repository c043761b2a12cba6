/*
 * Hosts a web page as a child fragment: once DramaRouterPath supplies a URL, an ARouter-built
 * fragment receiving it replaces R.id.container. A child lifecycle callback gives that fragment's
 * web view a result listener whose result ends in notifyLoadFinish. The companion holds a
 * process-wide loaded flag and a queue of waiters, so whenFragmentLoaded runs a callback
 * immediately after loading, or queues it until notifyLoadFinish drains the queue. Back presses go
 * to the child.
 */
package com.syvetor.drama.fuli

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.syvetor.basis.base.fragment.LayoutBaseFragment
import com.syvetor.drama.R
import com.syvetor.drama.constant.DramaRouterPath
import com.syvetor.web.CommonWebViewFragment
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import org.greenrobot.eventbus.EventBus
import unnamed.FragmentStateChecker
import unnamed.MainTabMaskEvent
import unnamed.ResultCallback3
import unnamed.StringDecoder

class DramaFuliFragment : LayoutBaseFragment() {

    private var fuliFragment: LayoutBaseFragment? = null

    /**
     * 返回键事件分发
     */
    override fun onBackPressed(): Boolean {
        // With no child yet this returns false, leaving back handling to the default.
        return fuliFragment?.onBackPressed() ?: false
    }

    override fun layoutResID(): Int {
        return R.layout.gz_drama_fuli_fragment
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resetting the shared flag on each view creation makes later whenFragmentLoaded calls
        // wait for this page's result.
        isFragmentLoadFinish.set(false)
        // The navigation result is cast nullably, so a null fragment is never added.
        DramaRouterPath.requestFuliPage { url ->
            fuliFragment = ARouter.getInstance()
                .build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), url)
                .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true)
                .navigation() as LayoutBaseFragment?
            fuliFragment?.let {
                addFragment(it)
            }
        }
    }


    private fun addFragment(
        fuliFragment: LayoutBaseFragment
    ) {
        // The URL callback can arrive after this fragment or its parent is gone; then nothing is
        // attached.
        if (FragmentStateChecker.isFragmentGone(this, parentFragment)) {
            return
        }
        // The false argument limits the callback to direct children of this fragment.
        childFragmentManager.registerFragmentLifecycleCallbacks(object :
            FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
                super.onFragmentStarted(fm, f)
                // Identity comparison restricts the listener to the fragment passed in here.
                if (fuliFragment == f && f is CommonWebViewFragment) {
                    f.mQuanWebView.setResultCallback(object : ResultCallback3<Boolean> {
                        override fun onResult(result: Boolean?) {
                            // Only an explicit false posts the mask event; null or true skip it,
                            // yet notifyLoadFinish runs in every case, so waiters are released
                            // even when the page reports failure.
                            if (result != null && !result) {
                                EventBus.getDefault().post(MainTabMaskEvent(false, "", 0L, ""))
                            }
                            notifyLoadFinish()
                        }
                    })
                }
            }
        }, false)
        // commitAllowingStateLoss lets the commit proceed even after state has been saved.
        childFragmentManager.beginTransaction()
            .replace(R.id.container, fuliFragment)
            .setMaxLifecycle(fuliFragment, Lifecycle.State.RESUMED)
            .commitAllowingStateLoss()
    }

    companion object {
        private val fragmentLoadFinishCallbacks = CopyOnWriteArrayList<() -> Unit>()
        val isFragmentLoadFinish = AtomicBoolean(false)

        fun notifyLoadFinish() {
            // Both methods lock the companion, so a callback cannot be queued between draining the
            // queue and setting the flag and then be missed.
            synchronized(this) {
                if (fragmentLoadFinishCallbacks.isNotEmpty()) {
                    fragmentLoadFinishCallbacks.forEach {
                        it.invoke()
                    }
                }
                // Clearing after the run means each queued callback fires once.
                fragmentLoadFinishCallbacks.clear()
                isFragmentLoadFinish.set(true)
            }
        }

        fun whenFragmentLoaded(callback: () -> Unit) {
            synchronized(this) {
                if (isFragmentLoadFinish.get()) {
                    callback.invoke()
                } else {
                    fragmentLoadFinishCallbacks.add(callback)
                }
            }
        }
    }
}

/*
 * Hosts a child fragment built by router navigation, and reports through a companion-level latch
 * when that child has loaded. onViewCreated resets the latch, builds the child with a purchase
 * path and a boolean extra, and adds it. addFragment watches for that child to start as a
 * CommonWebViewFragment, and its web view result then triggers notifyFragmentLoaded.
 * whenFragmentLoaded runs work at once if loading has finished, or queues it until that
 * notification.
 */
package com.syvetor.drama.mine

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

import unnamed.MainTabMaskEvent
import unnamed.ResultCallback3
import unnamed.StringDecoder

class DramaMineFragment : LayoutBaseFragment() {
    private var mineFragment: LayoutBaseFragment? = null

    override fun layoutResID(): Int {
        return R.layout.gz_drama_mine_fragment
    }


    override fun onBackPressed(): Boolean {
        // Returns false when no child fragment was created.
        return mineFragment?.onBackPressed() ?: false
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resetting makes callbacks registered from now on wait for this view's child rather than
        // run at once.
        isFragmentLoadFinish.set(false)
        mineFragment = ARouter.getInstance()
            .build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), DramaRouterPath.getPurchasePath())
            .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true)
            .navigation() as LayoutBaseFragment
        mineFragment?.let {

            addFragment(it)
        }
    }

    companion object {
        /**
         * Callbacks live in the companion, so they are shared by every instance and are drained by
         * notifyFragmentLoaded.
         */
        private val fragmentLoadFinishCallbacks = CopyOnWriteArrayList<() -> Unit>()
        val isFragmentLoadFinish: AtomicBoolean = AtomicBoolean(false)
        fun whenFragmentLoaded(callback: () -> Unit) {
            // The flag check and the add share a lock with notifyFragmentLoaded. This stops a
            // callback from being queued after the drain but before the flag is set, where it
            // would never run.
            synchronized(this) {
                if (isFragmentLoadFinish.get()) {
                    callback.invoke()
                } else {
                    fragmentLoadFinishCallbacks.add(callback)
                }
            }
        }

        fun notifyFragmentLoaded() {
            synchronized(this) {
                if (!fragmentLoadFinishCallbacks.isEmpty()) {
                    // Callbacks run inside the lock, on whichever thread delivers the web view
                    // result.
                    for (callback in fragmentLoadFinishCallbacks) {
                        callback()
                    }
                }

                fragmentLoadFinishCallbacks.clear()
                // Set after the clear, so later whenFragmentLoaded calls run immediately until
                // onViewCreated resets the flag.
                isFragmentLoadFinish.set(true)
            }
        }

        public fun getIsFragmentLoadFinish(): AtomicBoolean {
            return isFragmentLoadFinish
        }

    }

    private fun addFragment(fragment: Fragment) {
        childFragmentManager.registerFragmentLifecycleCallbacks(
            object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
                    super.onFragmentStarted(fm, f)
                    // Only the fragment passed in is watched, and only if it is a
                    // CommonWebViewFragment; otherwise nothing here notifies and queued callbacks
                    // keep waiting.
                    if (fragment == f && f is CommonWebViewFragment) {
                        f.mQuanWebView.setResultCallback(object : ResultCallback3<Boolean> {
                            override fun onResult(t: Boolean?) {
                                // Only an explicit false posts the event that removes the main tab
                                // mask. Null and true skip it, but every result still notifies.
                                if (t != null && !t) {
                                    EventBus.getDefault().post(MainTabMaskEvent(false, "", 0L, ""))
                                }
                                notifyFragmentLoaded()
                            }
                        })
                    }
                }
            }, false
        )
        childFragmentManager.beginTransaction()
            .replace(R.id.container, fragment)
            .setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
            .commitAllowingStateLoss()
    }
}

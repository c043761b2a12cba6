/*
 * Opens a screen through ARouter and waits on EventBus for a BuyDoneEvent before the episode
 * unlock continues. run() must be called first, because it registers this object so the @Subscribe
 * handler can receive the event. When the event arrives, the unlock dialog closes, the listener
 * unregisters itself, and the new-user flag is requested.
 */
package com.syvetor.drama.play

import com.alibaba.android.arouter.launcher.ARouter
import com.syvetor.drama.datacenter.DataCenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import unnamed.BuyDoneEvent
import unnamed.DramaItem
import unnamed.StringDecoder

class CanNotUserMovieTicketBuyDoneListener(private val activity: DramaPlayActivity,private val unLockEpisode: DramaItem.Episode):
    Runnable {

    @Subscribe
    fun eventInnerBuyDone(event: BuyDoneEvent) {
        activity.unlockDramaDialog.dismissNoAnimation()
        // Unregistering right away means a later BuyDoneEvent no longer reaches this listener, so
        // the flag request runs once per registration.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        DataCenter.getManager().requestNewUserFlag(CanNotUserMovieTicketBuyDoneCallback(activity, unLockEpisode))
    }

    override fun run() {
        // The check keeps a repeated run() from registering the same object twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        ARouter.getInstance()
            .build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .navigation(activity)
    }

}

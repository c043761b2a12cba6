/*
 * Handles the result of adding a movie ticket on the play screen. When the next step is
 * intercepted, it wires the drama-over dialog so that closing it posts PlayEvent(1) and opening it
 * routes away and finishes the activity. Otherwise, if the balance holds tickets, it flags the
 * balance bean and shows the ticket-success dialog. That dialog's callbacks run the balance
 * animation and then either post the event or route away after a delay. Every callback is assigned
 * before its dialog's show() call.
 */
package com.syvetor.drama.play

import com.alibaba.android.arouter.launcher.ARouter
import org.greenrobot.eventbus.EventBus
import unnamed.BackgroundExecutor2
import unnamed.PlayEvent
import unnamed.StringDecoder
import unnamed.UserInfo

/**
 * 影票到账回调：拦截时展示剧终弹窗，否则展示影票到账弹窗
 */
class DramaPlayActivityAddTicketOverCallback(
    private val activity: DramaPlayActivity,
    private val movieTicketBalanceBean: UserInfo
) : Function1<Boolean, Unit> {
    override fun invoke(isInterceptNext: Boolean) {
        if (isInterceptNext) {
            //关闭弹窗发送事件，打开则跳转并关闭页面
            activity.dramaOverDramaDialog.closeRunnable = Runnable {
                EventBus.getDefault().post(PlayEvent(1))
            }
            activity.dramaOverDramaDialog.openRunnable = Runnable {
                ARouter.getInstance()
                    .build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    .withString(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                    .navigation()

                activity.finish()
            }
            activity.dramaOverDramaDialog.show()
        } else {
            // A zero ticket count shows no dialog and leaves hasFlag unchanged.
            if (movieTicketBalanceBean.currentMovieTickets == 0) {
                return
            }
            // Flagged before the dialog is built, and the same bean is handed to the dialog as its
            // listener.
            movieTicketBalanceBean.hasFlag = true
            activity.successMovieTicketDramaDialog {
                it.listener = movieTicketBalanceBean
                // Posts the play event before starting the animation from fromPos to toPos inside
                // flAni.
                it.resultCallback = { fromPos, toPos ->
                    EventBus.getDefault().post(PlayEvent(1))
                    activity.dramaBalanceView.showSuccessMovieTicketAni(
                        activity.flAni,
                        fromPos,
                        toPos,
                        movieTicketBalanceBean
                    )
                }
                // The animation starts at once, but navigation and finish() wait 1000 ms on the
                // background executor.
                it.rationaleCallback = { fromPos, toPos ->
                    activity.dramaBalanceView.showSuccessMovieTicketAni(
                        activity.flAni,
                        fromPos,
                        toPos,
                        movieTicketBalanceBean
                    )
                    BackgroundExecutor2.runDelayed({
                        ARouter.getInstance()
                            .build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                            .withString(
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            )
                            .navigation()

                        activity.finish()
                    }, 1000)
                }
                it.show()
            }
        }
    }
}

/*
 * Connects a drama-play view to DataCenter and the drama service. requestDramaDetail fetches a
 * drama item and passes it to the listener. createDramaDetail picks a spacing from DataCenter's
 * two-value callback, then builds a detail widget and forwards it only when it is non-null. The
 * nullable listener is read inside each callback, so clearing it silently drops late results. The
 * lifecycle overrides do nothing.
 */
package com.syvetor.drama.play.csj

import android.content.Context
import com.blankj.utilcode.util.SizeUtils
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.drama.R
import com.syvetor.drama.datacenter.DataCenter
import unnamed.DimenUtils
import unnamed.DramaItem
import unnamed.CsjDramaPlayContract
import unnamed.LogFileWriter
import unnamed.Presenter
import unnamed.StringDecoder

class CSJDramaPlayPresenter(var listener: CsjDramaPlayContract?): Presenter {

    /**
     * These are converted from px to dp once, when the presenter is constructed; spacingSmall is
     * always passed as the first spacing argument.
     */
    private val spacingSmall = SizeUtils.px2dp(DimenUtils.getDimension(R.dimen.gz_dp_10).toFloat())
    private val spacingMedium = SizeUtils.px2dp(DimenUtils.getDimension(R.dimen.gz_dp_20).toFloat())
    private val spacingLarge = SizeUtils.px2dp(DimenUtils.getDimension(R.dimen.gz_dp_62).toFloat())

    fun requestDramaDetail(dramaInfoId: String) {
        DataCenter.getInstance().requestDramaDetail(dramaInfoId) { dramaItem ->
            LogFileWriter.logEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()),StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            // Appends true or false for whether the listener is already null.
            LogFileWriter.logEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()),StringDecoder.decode(byteArrayOf(), byteArrayOf())+(listener==null))
            listener?.requestDramaDetailResult(dramaItem)
        }
    }

    fun createDramaDetail(context: Context,dramaItem: DramaItem) {
        DataCenter.getInstance().isLotteryAndLevelWithdrawVersion { isMinor, dp ->
            // Larger spacing only when the flag is set and the mode equals 2
            val spacing = if (isMinor && dp == 2){
                spacingLarge
            } else {
                spacingMedium
            }

            // If the view supplies no drama listener, the callback returns early and no widget is
            // created.
            val dramaListener = listener?.requestDramaDetailOnIGZDPDramaListener(dramaItem) ?: return@isLotteryAndLevelWithdrawVersion
            ComponentManager.getInstance().getDramaService().createDramaDetail(
                context,
                dramaItem.gzdpDrama,
                spacingSmall,
                spacing,
                null,
                dramaListener
            ) { dpWidget ->
                dpWidget?.let { listener?.requestDramaDetailResultDpWidget(it) }
            }
        }
    }

    override fun pause() {

    }

    override fun resume() {

    }

    override fun destroy() {

    }
}

/*
 * A modal unlock dialog shows a reward amount and a doubled amount, then runs one of three
 * caller-supplied Runnables after it closes. Each button stores its Runnable in runnable and calls
 * dismiss, and callDismiss runs the stored one, so the action starts only after the dialog has
 * begun closing. onStart asks DataCenter for a minimum amount and fills both amount texts in
 * callbacks, using kpEcpm and jlEcpm when they are positive. Callers should set these fields and
 * the Runnables before calling show.
 */
package com.syvetor.drama.play

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.TextView
import com.syvetor.drama.R
import com.syvetor.drama.base.NavBarColor000000Dialog
import com.syvetor.drama.datacenter.DataCenter
import unnamed.DramaItem
import unnamed.NumberUtils
import unnamed.StringDecoder
import unnamed.TextStyler

class UnlockDramaDialog2(var activity: Activity) : NavBarColor000000Dialog(activity, R.style.drama_common_animation_dialog2)  {
    private val tvBalanceNum: TextView? by lazy { findViewById(R.id.tv_balance_num) }
    private val tvDouble: TextView? by lazy { findViewById(R.id.tv_double) }
    private val tvTitle: TextView? by lazy { findViewById(R.id.tv_title) }
    private val tvTitleDesc: TextView? by lazy { findViewById(R.id.tv_title_desc) }
    private val tvBalanceNumUnitRight: TextView? by lazy { findViewById(R.id.tv_balance_num_unit_right) }
    /**
     * Read in onStart; a value of zero or below makes kpEcpm fall back to the DataCenter amount
     * and jlEcpm fall back to fixed text.
     */
    var kpEcpm = 0.0;
    var jlEcpm = 0.0;

    var closeRunnable : Runnable? = null
    var openRunnable : Runnable? = null
    var doubleRunnable : Runnable? = null

    private val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf()
)
    /**
     * Set only by the three button listeners and read in callDismiss; while it is null, closing
     * runs nothing.
     */
    private var runnable: Runnable? = null

    private var dramaItem : DramaItem? = null;
    private var episode : DramaItem.Episode? = null;
    /**
     * 关闭时执行所选按钮对应的任务
     */
    override fun callDismiss() {
        super.callDismiss()
        // Runs after super.callDismiss returns, so the chosen task starts once the dialog is
        // already closing.
        runnable?.run()

    }

    override fun getLayoutResource(): Int {
        return R.layout.gz_drama_un_lock_drama_dialog5
    }

    override fun init() {
        super.init()
        // 设置返回键不可取消
        setCancelable(false)
        // 设置点击外部不可取消
        setCanceledOnTouchOutside(false)
        // The assignment comes before dismiss so that callDismiss finds this button's task.
        findViewById<View>(R.id.iv_open)?.setOnClickListener {
            runnable = openRunnable
            dismiss()
        }
        findViewById<View>(R.id.v_double_open)?.setOnClickListener {
            runnable = doubleRunnable
            dismiss()
        }

        findViewById<View>(R.id.iv_close)?.setOnClickListener {
            runnable = closeRunnable
            dismiss()
        }



        tvTitle?.text =StringDecoder.decode(byteArrayOf(), byteArrayOf()
)
        tvTitleDesc?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf()
)
        TextStyler.applyGradient(tvBalanceNum, StringDecoder.decode(byteArrayOf(), byteArrayOf()
), StringDecoder.decode(byteArrayOf(), byteArrayOf()
))
        TextStyler.applyGradient(tvBalanceNumUnitRight, StringDecoder.decode(byteArrayOf(), byteArrayOf()
), StringDecoder.decode(byteArrayOf(), byteArrayOf()
))
        tvBalanceNumUnitRight?.text =StringDecoder.decode(byteArrayOf(), byteArrayOf()
)
    }

    @SuppressLint("")
    override fun onStart() {
        super.onStart()

        // 原始金额字符串
        DataCenter.getInstance().requestMinEcpm { amount ->
            StringDecoder.decode(byteArrayOf(), byteArrayOf()
)
            val ecpmStringKp = StringDecoder.decode(byteArrayOf(), byteArrayOf()
) + kpEcpm
            // When kpEcpm is positive, it is divided by 1000.0 and sent to requestShowFanli;
            // otherwise the amount from requestMinEcpm is divided instead.
            if (kpEcpm <= 0) {
                DataCenter.getInstance().requestShowFanli(NumberUtils.divideStringDefault(amount, StringDecoder.decode(byteArrayOf(), byteArrayOf()
)).toString()){
                    // The shown text is whatever requestShowFanli hands back, not the number
                    // passed in.
                    tvBalanceNum?.text =it
                }
            }else{
                DataCenter.getInstance().requestShowFanli(NumberUtils.divideDouble(kpEcpm,1000.0).toString()
                ){
                    tvBalanceNum?.text =it
                }
            }
            StringDecoder.decode(byteArrayOf(), byteArrayOf()
)
            val ecpmString =StringDecoder.decode(byteArrayOf(), byteArrayOf()
) + jlEcpm
            // When jlEcpm is zero or below, no request is made and the doubled label gets fixed
            // text at once.
            if (jlEcpm <=0 ){
                tvDouble?.text =StringDecoder.decode(byteArrayOf(), byteArrayOf()
)
            }else{
                DataCenter.getInstance().requestShowFanli(NumberUtils.divideDouble(jlEcpm,1000.0).toString()){
                    tvDouble?.text =StringDecoder.decode(byteArrayOf(), byteArrayOf()
)+it+""
                }
            }

        }
    }



    /**
     * onStart runs as part of show, so the ECPM fields must already hold their values when this is
     * called.
     */
    fun show(dramaItem : DramaItem?, episode : DramaItem.Episode?) {
        this.dramaItem = dramaItem
        this.episode = episode
        show()
    }
}

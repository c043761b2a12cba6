/*
 * Holds fixed strings that are each computed once by decode from two byte arrays when the object
 * is first used. The label getters return the On or Off value of a pair, depending on
 * UserGroupTestManager.instance.isInUserGroup(). That check runs on every call and is not stored
 * here, so a caller can get different labels at different times. isGroupCStrings only forwards its
 * callback to DataCenter. The key fields are exposed as static Java fields.
 */
package unnamed

import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.UserGroupTestManager

/**
 * [GroupStrings] 按实验组与对照组返回不同的字符串
 */
object GroupStrings {
    /**
     * Each On and Off pair is filled once when the object is initialized. A getter serves the On
     * value while the user is in the group.
     */
    private val primaryLabelOn = StringObfuscator.decode(byteArrayOf(), byteArrayOf())

    private val primaryLabelOff: String = StringObfuscator.decode(byteArrayOf(), byteArrayOf())

    private val secondaryLabelOn: String = StringObfuscator.decode(byteArrayOf(), byteArrayOf())

    private val secondaryLabelOff: String = StringObfuscator.decode(byteArrayOf(), byteArrayOf())

    private val tertiaryLabelOn: String = StringObfuscator.decode(byteArrayOf(), byteArrayOf())

    private val tertiaryLabelOff: String = StringObfuscator.decode(byteArrayOf(), byteArrayOf())

    private val quaternaryLabelOn: String = StringObfuscator.decode(byteArrayOf(), byteArrayOf())

    private val quaternaryLabelOff: String = StringObfuscator.decode(byteArrayOf(), byteArrayOf())

    fun getPrimaryLabel(): String {
        return if (UserGroupTestManager.instance.isInUserGroup()) primaryLabelOn else primaryLabelOff
    }

    fun getSecondaryLabel(): String {
        return if (UserGroupTestManager.instance.isInUserGroup()) secondaryLabelOn else secondaryLabelOff
    }

    fun getTertiaryLabel(): String {
        return if (UserGroupTestManager.instance.isInUserGroup()) tertiaryLabelOn else tertiaryLabelOff
    }

    /** 切换 Tab 广告的 A 位 */
    val moreLabel: String = StringObfuscator.decode(byteArrayOf(), byteArrayOf())

    /** 按提现引导实验组回调（5、6 为 C 组） */
    fun isGroupCStrings(callback: (Int) -> Unit) {
        // The callback is passed on unchanged, so getWithdrawGuideTest decides when it runs and
        // which group number it receives.
        DataCenter.getInstance().getWithdrawGuideTest(callback)
    }

    fun getQuaternaryLabel(): String {
        return if (UserGroupTestManager.instance.isInUserGroup()) quaternaryLabelOn else quaternaryLabelOff
    }

    @JvmField
    val keyAlpha: String = StringObfuscator.decode(byteArrayOf(), byteArrayOf())

    @JvmField
    val keyBeta: String = StringObfuscator.decode(byteArrayOf(), byteArrayOf())

    @JvmField
    val keyGamma: String = StringObfuscator.decode(byteArrayOf(), byteArrayOf())

    @JvmField
    val keyDelta: String = StringObfuscator.decode(byteArrayOf(), byteArrayOf())

    @JvmField
    val keyEpsilon: String = StringObfuscator.decode(byteArrayOf(), byteArrayOf())

    @JvmField
    val keyZeta: String = StringObfuscator.decode(byteArrayOf(), byteArrayOf())
}

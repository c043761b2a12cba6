/*
 * Reports an error level to a statistics service only when it is higher than the last level
 * reported successfully, and keeps that level in MMKV. reportStat compares the new code with
 * loadLevel, which reads the stored value into an in-memory cache once. The network success
 * callback then calls saveLevel, which updates both the cache and storage. A failure leaves the
 * stored level unchanged.
 */
package unnamed

import com.android.volley.VolleyError
import com.syvetor.basis.statistics.StatisticNetModel
import com.tencent.mmkv.MMKV
import org.json.JSONObject

/***
 * 数据上报
 */
object StatReporter {

    val logPrefix = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    val storageKey = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    // 本地缓存值，-5表示未加载
    private var cachedLevel = -5

    const val ERR_CODE_NEG3 = -3

    const val ERR_CODE_NEG2 = -2

    const val ERR_CODE_NEG4 = -4

    const val ERR_CODE_NEG1 = -1


    /**
     * 上报成功：保存本次上报的等级
     *
     * @param errorCode 本地错误码
     * @param response  返回体
     */
    private fun onStatSuccess(errorCode: Int, response: JSONObject) {
        val infoMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + errorCode
        saveLevel(errorCode)
    }


    /***
     * 保存上报等级
     */
    private fun saveLevel(level: Int) {
        cachedLevel = level
        MMKV.defaultMMKV()?.putInt(storageKey, level)
        val infoMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + level
    }


    /***
     * 磁盘中读取上报等级
     */
    private fun loadLevel(): Int {
        // -5 marks the cache as not loaded. A missing key or a null MMKV instance also yields -5,
        // so the read is retried on the next call.
        if (cachedLevel == -5) {
            cachedLevel = MMKV.defaultMMKV()?.getInt(storageKey, -5) ?: -5
        }
        return cachedLevel

    }


    /**
     * 上报失败
     *
     * @param errorCode 本地错误码
     */
    private fun onStatError(errorCode: Int, exception: VolleyError) {
        val errInfo = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + errorCode
    }


    /**
     * 直接调统计接口上报：只会上报更高等级的内容
     *
     * @param errorCode 本地错误码
     */
    fun reportStat(errorCode: Int) {
        val debugMsg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + errorCode + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + loadLevel()
        // 已保存的等级不低于当前错误码时不再上报
        if (errorCode <= loadLevel()) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            return
        }
        try {
            // Only the success callback raises the saved level, so a code whose report failed can
            // be sent again later.
            StatisticNetModel.Companion.getInstance().reportLevel(
                errorCode,
                { data -> onStatSuccess(errorCode, data) },
                { error -> onStatError(errorCode, error) }
            )
        } catch (e: Exception) {
            e.stackTrace
            val errorMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + e
        }
    }

}

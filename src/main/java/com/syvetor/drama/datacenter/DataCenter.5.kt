package com.syvetor.drama.datacenter

import com.alibaba.fastjson.JSON
import com.android.volley.VolleyError
import java.math.BigDecimal
import java.math.RoundingMode
import org.json.JSONObject
import unnamed.MmkvJsonStore
import unnamed.NumberUtils
import unnamed.StringDecoder
import unnamed.UserData.BalanceInfo
import unnamed.UserData.ConfigInfo

class DataCenter private constructor() {

  private var episodeConfig: ConfigInfo? = null

  private var balanceInfo2: BalanceInfo? = null

  private var sessionId: String? = null

  companion object {

    private val dataCenterLazy = lazy { DataCenter() }

    private fun logVolleyError(e: VolleyError) {
      StringDecoder.decode(byteArrayOf(), byteArrayOf())
      e.toString()
    }
  }

  private fun applyLevel(newLevel: Int) {
    if (newLevel == -1) return
    val balance = balanceInfo2 ?: return
    val ratioInfo = balance.userWithdrawInfo ?: return
    ratioInfo.configId = newLevel
    val configList = balance.withdrawBalanceRatioConfigs
    configList?.forEachIndexed { _, cfg ->
      if (cfg != null && newLevel == cfg.configId) {
        ratioInfo.cashbackRatio = cfg.cashbackRatio
        ratioInfo.withdrawRatio = cfg.withdrawRatio
      }
    }

    val userInfo = JSONObject()
    userInfo.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    val res = MmkvJsonStore.get(userInfo)
    res?.let { json ->
      try {
        val jsonRes = JSONObject(json)
        jsonRes.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), JSONObject(JSON.toJSONString(balanceInfo2)))
        postUserInfo(jsonRes)
      } catch (ignored: Exception) {
      }
    }
  }

  // Converts an ecpm value into an amount, either by the ratio config matching the user's level
  // or by the lottery rates; otherwise the ecpm itself is only formatted.
  private fun convertAmount(balanceInfo: BalanceInfo, ecpm: String): String {

    sessionId?.let { sessionId ->
      if (sessionId.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf())) || sessionId.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
        balanceInfo.userWithdrawInfo?.configId?.let { configId ->
          val configIdStr = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + configId
          var quaAmount = ecpm
          val ecpmStr = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + ecpm
          balanceInfo.withdrawBalanceRatioConfigs?.forEachIndexed { _, bean ->
            if (bean != null && bean.configId == configId) {
              val beanStr = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + bean
              val times = BigDecimal(bean.cashbackRatio).multiply(BigDecimal(0.01))
              val ratioFormat = BigDecimal(bean.withdrawRatio).multiply(BigDecimal(0.01))
              val timesStr = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + times
              val ratioFormatStr = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + ratioFormat
              episodeConfig?.let { config ->
                val quaDefault = NumberUtils.divides(config.minEcpm, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                if (!NumberUtils.isGreaterThan(ecpm, quaDefault)) {
                  quaAmount = quaDefault
                }
              }
              val quaAmountStr = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + quaAmount
              var tmpAmount = BigDecimal(quaAmount).multiply(times).setScale(4, RoundingMode.HALF_UP).toString()
              val tmpAmountStr = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + tmpAmount
              episodeConfig?.let { config ->
                if (NumberUtils.isGreaterThan(tmpAmount, config.maxBalanceAward)) {
                  tmpAmount = config.maxBalanceAward
                }
              }
              val cappedAmountStr = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + tmpAmount

              val dividedAmount = BigDecimal(tmpAmount).divide(ratioFormat, 4, RoundingMode.HALF_UP).toString()
              val dividedAmountStr = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dividedAmount
              val result = NumberUtils.formatDecimalString(dividedAmount)
              return result
            }
          }
        }
      } else if (containsLotteryFlag(sessionId)) {
        val sessionIdStr = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + sessionId
        val ecpmStr = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + ecpm
        var rateBigDecimal = BigDecimal(balanceInfo.cashbackRate).multiply(BigDecimal(0.01))
        val rateStr = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + rateBigDecimal
        val ecpmBigDecimal = BigDecimal(ecpm)
        rateBigDecimal = ecpmBigDecimal.multiply(rateBigDecimal)
        var tmpAmount = rateBigDecimal.setScale(4, RoundingMode.HALF_UP).toString()
        val tmpAmountStr = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + tmpAmount
        val redpackRateReverses = balanceInfo.adTimesRedpackRateReverses
        if (redpackRateReverses != null) {
          for (bean in redpackRateReverses) {
            if (balanceInfo.adTimes + 1 >= bean.adTimes) {
              val redpackRateBigDecimal = BigDecimal(bean.redpackRate)
              val redpackRateStr = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + redpackRateBigDecimal
              val tmpAmount2 = BigDecimal(tmpAmount).multiply(redpackRateBigDecimal).setScale(4, RoundingMode.HALF_UP).toString()
              val tmpAmount2Str = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + tmpAmount2
              tmpAmount = NumberUtils.multiplyDecimal(tmpAmount2, StringDecoder.decode(byteArrayOf(), byteArrayOf())).toString()
              val multiplyStr = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + tmpAmount
              val multiplyStr2 = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + tmpAmount
              break
            }
          }
        }

        return NumberUtils.formatDecimalString(tmpAmount)
      }
    }
    return NumberUtils.formatDecimalString(ecpm)
  }
}

/*
 * Builds a comparison load request from the fast ad config and starts it in ACompareLoadCenter.
 * The withdraw guide test group decides the item weights. One item always weighs 1.0, and the
 * other takes its weight from the config's reward video eCPM discount string. The request then
 * gets the view's activity and a ShowDramaACallback bound to that same request, and only then is
 * loading started.
 */
package com.syvetor.drama.view

import com.syvetor.drama.a.ACompareLoadCenter
import unnamed.SplitNumberParser
import unnamed.StringDecoder
import unnamed.UserData

/**
 * 展示剧A调用者
 */
class ShowDramaAInvoker(
    private val view: NewUserTipView,
    private val withdrawGuideTest: Int
) : (UserData.FastAdConfig?) -> Unit {
    override fun invoke(fastAdConfig: UserData.FastAdConfig?) {
        val request = ACompareLoadCenter.LoadRequest()
        val results = mutableMapOf<String, ACompareLoadCenter.LoadRequest.Item>()
        // Any test value other than 1002 or 1004 leaves results empty, so the request is started
        // with no items.
        when (withdrawGuideTest) {
            1002 -> {
                val item1 = ACompareLoadCenter.LoadRequest.Item()
                item1.weight = 1.0
                results[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = item1
                val item2 = ACompareLoadCenter.LoadRequest.Item()
                // The config is read through a safe call, so a missing config still reaches the
                // parser, with 1 given as the default.
                item2.weight = SplitNumberParser.parseSplitDouble(
                    splitString = fastAdConfig?.rewardVideoEcpmDiscount,
                    defaultValue = 1
                )
                results[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = item2
                // 仅拼接，结果未使用
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + SplitNumberParser.parseSplitDouble(
                    splitString = fastAdConfig?.rewardVideoEcpmDiscount,
                    defaultValue = 1
                )
            }

            1004 -> {
                val item1 = ACompareLoadCenter.LoadRequest.Item()
                item1.weight = 1.0
                results[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = item1
                val item2 = ACompareLoadCenter.LoadRequest.Item()
                // This matches the 1002 branch except that the default given to the parser is 0
                // instead of 1.
                item2.weight = SplitNumberParser.parseSplitDouble(
                    splitString = fastAdConfig?.rewardVideoEcpmDiscount,
                    defaultValue = 0
                )
                results[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = item2
                // 仅拼接，结果未使用
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + SplitNumberParser.parseSplitDouble(
                    splitString = fastAdConfig?.rewardVideoEcpmDiscount,
                    defaultValue = 0
                )
            }
        }
        request.results = results
        request.activity = view.getActivityOf()
        // The callback holds this exact request, so on load it can show it and remove it from the
        // center.
        request.listener = ShowDramaACallback(view, request)
        // Loading is started last, once results, activity and listener are all set on the request.
        ACompareLoadCenter.instance.startLoading(request)
    }
}

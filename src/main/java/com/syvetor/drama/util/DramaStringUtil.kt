/*
 * Builds SpannableStrings from decoded text, each with one or two tappable ranges that open the
 * VIP or purchase routes. Every range gets three spans in a fixed order: a click span, then
 * NoUnderlineSpan, then a ForegroundColorSpan whose color is parsed from another decoded string.
 * The builders differ only in how ranges are chosen: fixed offsets in createLinkText and
 * createMultiLinkText, and decoded string lengths in createDualLinkText. Every range must fit
 * inside the text, because setSpan throws IndexOutOfBoundsException when a range runs past the
 * end.
 */
package com.syvetor.drama.util

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import unnamed.StringDecoder

object DramaStringUtil {
    /**
     * Removes the underline that ClickableSpan's own draw state turns on and paints the text in
     * the paint's link color. A ForegroundColorSpan attached later to the same range overrides
     * that color, because character spans are applied in the order they were attached.
     */
    class NoUnderlineSpan : UnderlineSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.color = ds.linkColor
            ds.isUnderlineText = false
        }
    }
    /**
     * 创建带有一个可点击链接的文本，链接无下划线并单独着色
     */
    fun createLinkText(): SpannableString {
        val text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val spannableString = SpannableString(text)

        // 链接区间固定为 [2, 10)
        val routeStartIndex = 2
        val routeEndIndex = 10
        // The range [2, 10) covers characters 2 through 9, so the decoded text needs at least 10
        // characters or setSpan throws.
        spannableString.setSpan(RouteLinkSpanA(), routeStartIndex, routeEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // 同一区间去掉下划线
        spannableString.setSpan(NoUnderlineSpan(), routeStartIndex, routeEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // 同一区间设置链接颜色
        val linkColor = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        // Color.parseColor throws IllegalArgumentException if the decoded string is not a color
        // format it recognizes. The INCLUSIVE flag on the previous span only matters when text is
        // inserted at the range start, and a SpannableString's text cannot change, so all three
        // spans always cover the same characters.
        spannableString.setSpan(ForegroundColorSpan(linkColor), routeStartIndex, routeEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * 创建带有两个可点击链接的文本，链接区间由解码字符串的长度决定
     */
    fun createDualLinkText(): SpannableString {
        val text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val spannableString = SpannableString(text)

        // 第一个链接
        val routeStartIndexA = StringDecoder.decode(byteArrayOf(), byteArrayOf()).length
        // Start and end are the lengths of two separately decoded strings. If those lengths were 4
        // and 12, the link would cover characters 4 through 11. The end must not be less than the
        // start or exceed the text length, or setSpan throws.
        val routeEndIndexA = StringDecoder.decode(byteArrayOf(), byteArrayOf()).length
        spannableString.setSpan(RouteLinkSpanB(), routeStartIndexA, routeEndIndexA, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(NoUnderlineSpan(), routeStartIndexA, routeEndIndexA, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        val linkColor = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        spannableString.setSpan(ForegroundColorSpan(linkColor), routeStartIndexA, routeEndIndexA, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 第二个链接
        val routeStartIndexB = StringDecoder.decode(byteArrayOf(), byteArrayOf()).length
        // This range is computed independently of the first one, so depending on the decoded
        // lengths the two links may touch or even overlap.
        val routeEndIndexB = StringDecoder.decode(byteArrayOf(), byteArrayOf()).length
        spannableString.setSpan(AltRouteLinkSpanB(), routeStartIndexB, routeEndIndexB, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(NoUnderlineSpan(), routeStartIndexB, routeEndIndexB, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        val linkColorB = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        spannableString.setSpan(ForegroundColorSpan(linkColorB), routeStartIndexB, routeEndIndexB, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spannableString
    }

    /**
     * 创建带有两个可点击链接的文本，链接区间固定
     */
    fun createMultiLinkText(): SpannableString {
        val text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val spannableString = SpannableString(text)

        // 第一个链接
        val routeStartIndexA = 2
        // The first link covers characters 2 through 9, and the second covers 11 through 18, which
        // leaves character 10 unlinked between them.
        val routeEndIndexA = 10
        spannableString.setSpan(RouteLinkSpanC(), routeStartIndexA, routeEndIndexA, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(NoUnderlineSpan(), routeStartIndexA, routeEndIndexA, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        val linkColor = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        spannableString.setSpan(ForegroundColorSpan(linkColor), routeStartIndexA, routeEndIndexA, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 第二个链接
        val routeStartIndexB = 11
        // Because the second range ends at 19, the decoded text needs at least 19 characters, or
        // this setSpan throws.
        val routeEndIndexB = 19
        spannableString.setSpan(AltRouteLinkSpanA(), routeStartIndexB, routeEndIndexB, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(NoUnderlineSpan(), routeStartIndexB, routeEndIndexB, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // Each link parses its own color string, so the two links can be drawn in different
        // colors.
        val linkColorB = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        spannableString.setSpan(ForegroundColorSpan(linkColorB), routeStartIndexB, routeEndIndexB, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spannableString
    }
}

/*
 * Builds styled and formatted text for Android views: size, color and strikethrough spans, compact
 * count strings, two-decimal amounts and manual line wrapping. The span builders skip styling when
 * the text is one character or shorter, and the count and amount formatters rely on decoded format
 * patterns. setWrappedText cleans the text with cleanText, then inserts its own line breaks by
 * measuring each character with the view's paint.
 */
package unnamed;

import android.graphics.Paint;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextFormatUtils {

    /**
     * @param charSequence content text
     * @param size         字号
     */
    public static SpannableStringBuilder buildSizedText(CharSequence charSequence, int size) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        SpannableString ss1 = SpannableString.valueOf(charSequence);
        sb.append(ss1);
        // Texts of length 0 or 1 come back without a span; AbsoluteSizeSpan with an int size is in
        // pixels.
        if (sb.length() > 1) {
            sb.setSpan(new AbsoluteSizeSpan(size), 0, charSequence.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return sb;
    }


    /**
     * @param content text content
     * @param size1   content 字体
     * @param unit    text 单位
     * @param size2   单位字体
     */
    public static SpannableStringBuilder buildTwoSizeText(CharSequence content, int size1, CharSequence unit, int size2) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        SpannableString ss1 = SpannableString.valueOf(content);
        sb.append(ss1);
        SpannableString ss2 = SpannableString.valueOf(unit);
        sb.append(ss2);
        // The check is on the joined text, so content "" with unit "x" gets no spans. Example:
        // "12" and "km" give size1 over indices 0 to 2 and size2 over 2 to 4.
        if (sb.length() > 1) {
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(size1);
            AbsoluteSizeSpan span2 = new AbsoluteSizeSpan(size2);
            sb.setSpan(span, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(span2, content.length(), sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return sb;
    }

    public static SpannableStringBuilder buildTwoColorText(CharSequence text, int dividePosition, int color1, int color2) {
        SpannableStringBuilder sb = SpannableStringBuilder.valueOf(text);
        if (text.length() > 1) {
            ForegroundColorSpan blackSpan = new ForegroundColorSpan(color1);
            ForegroundColorSpan greySpan = new ForegroundColorSpan(color2);
            // dividePosition must lie between 0 and the text length, otherwise setSpan throws
            // IndexOutOfBoundsException.
            sb.setSpan(blackSpan, 0, dividePosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(greySpan, dividePosition, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return sb;
    }

    /**
     * Non-numeric or out-of-int-range input prints the stack trace and returns an empty string;
     * negatives and values under 10000 return unchanged. Example: "2500000" passes 2.5 to the
     * first decoded pattern, "15000" passes 1.5 to the second.
     */
    public static String formatCountCompact(String count) {
        try {
            int countInt = Integer.parseInt(count);
            if (countInt >= 1000000) {
                return String.format(StringDecoder.decode(new byte[]{},
                        new byte[]{}), countInt / 1000000D);
            } else if (countInt >= 10000) {
                return String.format(StringDecoder.decode(new byte[]{},
                        new byte[]{}), countInt / 10000D);
            } else {
                return count;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    public static boolean matchesPattern(String content){
        // The pattern is compiled on every call and must match the whole content, not just a part
        // of it.
        Pattern p = Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{}));
        Matcher m = p.matcher(content);
        return m.matches();
    }

    /**
     * Same as formatCountCompact without the million step: "2500000" passes 250.0 to the decoded
     * pattern.
     */
    public static String formatCountByTenThousand(String count) {
        try {
            int countInt = Integer.parseInt(count);
            if (countInt >= 10000) {
                return String.format(StringDecoder.decode(new byte[]{},
                        new byte[]{}), countInt / 10000D);
            } else {
                return count;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    public static CharSequence appendStrikethrough(CharSequence originText, CharSequence newText) {

        // Concatenating through "" turns a null argument into the text "null". The strikethrough
        // covers only newText: "99" and "59" give "9959" with indices 2 to 4 struck.
        CharSequence result = "" + originText + newText;

        if (result.length() > 1) {
            SpannableString spannedString = new SpannableString(result);
            spannedString.setSpan(new StrikethroughSpan(),
                    originText.length(), result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannedString;
        }

        return result;
    }

    /**
     * Rounds the amount half-up to two decimals and formats it.
     *
     * @param amount
     * @return
     */
    public static CharSequence formatAmount(double amount) {
        // new BigDecimal(double) takes the exact binary value and throws NumberFormatException for
        // NaN or infinity; e.g. 3.14159 rounds to 3.14 before formatDecimal.
        BigDecimal decimal = new BigDecimal(amount);
        // 这里小数点最后2位
        decimal = decimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        double doubleAmount = decimal.doubleValue();
        return TextFormatUtils.formatDecimal(doubleAmount);
    }

    public static String formatDecimal(double amount) {
        String amountStr = String.valueOf(amount);
        // When the text form ends with the decoded suffix, the value is cast to int, which drops
        // any fraction, and that integer text is returned instead.
        if (amountStr.endsWith(StringDecoder.decode(new byte[]{},
                new byte[]{}))) {
            return String.valueOf((int) amount);
        }
        return amountStr;
    }

    public static CharSequence formatNonNegative(double value) {
        // Negative, zero and NaN inputs all become 0, since value > 0 is false for each.
        BigDecimal decimal = new BigDecimal(value > 0 ? value : 0);
        decimal = decimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        double doubleAmount = decimal.doubleValue();
        return TextFormatUtils.formatDecimal(doubleAmount);
    }

    public static void setWrappedTextAuto(final TextView textView, final String text) {
        setWrappedText(textView, text, 0);
    }

    public static void setWrappedText(final TextView textView, String text, int width) {

        final String rawText = cleanText(text);

        final Paint textPaint = textView.getPaint();

        // A width of 0 means measure: the uncleaned text is set, the view is measured with no
        // width limit, and the padding is subtracted.
        if (width == 0) {
            textView.setText(text);
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            textView.measure(w, w);
            width = textView.getMeasuredWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        }

        float finalWidth = width;

        if ((int) finalWidth <= 0) {
            textView.setText(text);
            return;
        }

        // Carriage returns are dropped and each line is wrapped on its own; e.g. "ab\n\ncd" gives
        // the paragraphs "ab", "" and "cd".
        final String[] paragraphs = rawText.replaceAll("\r", "").split("\n");
        StringBuilder sb = new StringBuilder();

        for (String paragraph : paragraphs) {
            if (textPaint.measureText(paragraph) <= finalWidth) {
                sb.append(paragraph);
            } else {
                float lineWidth = 0;
                for (int i = 0; i != paragraph.length(); i++) {
                    char c = paragraph.charAt(i);
                    float charWidth = textPaint.measureText(String.valueOf(c));
                    lineWidth += charWidth;

                    // a character wider than the line stands on a line of its own
                    if (lineWidth <= finalWidth || lineWidth == charWidth) {
                        sb.append(c);
                    } else {
                        // break the line and measure this character again on the new line
                        sb.append("\n");
                        // Steps back so the loop's increment revisits the same character on the
                        // new line.
                        i--;
                        lineWidth = 0;
                    }
                }
            }
            // Each paragraph ends with a newline, and the last one is removed below unless the
            // cleaned text itself ended with one. Example: "ab\ncd" builds "ab\ncd\n" and becomes
            // "ab\ncd"; an empty text builds "\n" and becomes "".
            sb.append("\n");
        }
        if (!rawText.endsWith("\n")) {
            sb.deleteCharAt(sb.length() - 1);
        }
        textView.setText(sb.toString());
    }

    /**
     * Applies four decoded replaceAll rules in order, each on the previous result, then deletes
     * every match of a fifth decoded pattern and trims whitespace and control characters at both
     * ends.
     */
    public static String cleanText(String str) {
        str = str.replaceAll(StringDecoder.decode(new byte[]{},
                new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        str = str.replaceAll(StringDecoder.decode(new byte[]{},
                new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        str = str.replaceAll(StringDecoder.decode(new byte[]{},
                new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        str = str.replaceAll(StringDecoder.decode(new byte[]{},
                new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        str = Pattern.compile(StringDecoder.decode(new byte[]{},
                new byte[]{})).matcher(str).replaceAll("").trim();

        return str;
    }
}

/*
 * Two static helpers change how a TextView shows its text: one wraps regex matches in HTML built
 * around highlightMarkup, the other paints the text with a vertical gradient.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

public class TextStyler {

    /**
     * Public and mutable; its current value goes into every replacement that highlightMatches
     * makes.
     */
    public static String highlightMarkup = StringDecoder.decode(new byte[]{},
            new byte[]{});

    /**
     * 将匹配到的文字包上 HTML 标记后显示
     */
    public static void highlightMatches(String stringRegex, String acceptString, TextView targetTV) {
        // Each match is replaced by markup around the pattern text itself, not the matched text,
        // so the match is echoed only for literal patterns; replaceAll also treats a '$' or a
        // backslash in the pattern specially.
        String highLightTransformedAns = acceptString.replaceAll(stringRegex,
                StringDecoder.decode(new byte[]{},
                        new byte[]{})
                        + highlightMarkup
                        +
                        StringDecoder.decode(new byte[]{},
                                new byte[]{})
                        + stringRegex +
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}));
        Spanned hi = Html.fromHtml(highLightTransformedAns);
        targetTV.setText(hi);
    }


    /**
     * 将文字处理成渐变
     */
    public static void applyGradient(TextView tv, String gradientStartColor, String gradientEndColor) {
        // The gradient runs top to bottom over one text-size height, and CLAMP repeats the end
        // color below that; Color.parseColor throws IllegalArgumentException for a color string it
        // does not recognize.
        LinearGradient gradient = new LinearGradient(0f, 0f,
                0f, tv.getPaint().getTextSize(),
                Color.parseColor(gradientStartColor),
                Color.parseColor(gradientEndColor),
                Shader.TileMode.CLAMP);
        tv.getPaint().setShader(gradient);
        // Redraws the view so the new shader shows at once.
        tv.invalidate();

    }
}

/*
 * Static helpers that mix two ARGB colors channel by channel, set or scale a color's alpha byte,
 * and format a color through a decoded format pattern.
 */
package unnamed;

import android.graphics.Color;

import androidx.annotation.ColorInt;

public class ColorUtils {

	public static int blend(@ColorInt int color1, @ColorInt int color2, float ratio) {
		int a1, r1, g1, b1;
		int a2, r2, g2, b2;
		int a3, r3, g3, b3;

		float clampedRatio = CommonUtils.clampFloat(ratio, 0.0f, 1.0f);
		a1 = Color.alpha(color1);
		r1 = Color.red(color1);
		g1 = Color.green(color1);
		b1 = Color.blue(color1);
		a2 = Color.alpha(color2);
		r2 = Color.red(color2);
		g2 = Color.green(color2);
		b2 = Color.blue(color2);
		// Each channel moves linearly from color1 toward color2, and the cast truncates toward
		// zero: a1 = 0, a2 = 255 and ratio 0.5 give (int) 127.5 + 0 = 127.
		a3 = (int) ((a2 - a1) * clampedRatio) + a1;
		r3 = (int) ((r2 - r1) * clampedRatio) + r1;
		g3 = (int) ((g2 - g1) * clampedRatio) + g1;
		b3 = (int) ((b2 - b1) * clampedRatio) + b1;

		return Color.argb(a3, r3, g3, b3);
	}

	/**
	 * Set the alpha component of {@code color} to be {@code alpha}.
	 */
	public static int withAlpha(@ColorInt int color, float alpha) {
		// Passing true makes alpha an absolute fraction of 255 rather than a scale on the existing
		// alpha.
		return withAlphaFactor(color, alpha, true);
	}

	public static String toHex(@ColorInt int color) {
		return String.format(StringCipher.decode(new byte[]{}, new byte[]{}), color);
	}

	/**
	 * 设置透明度
	 */
	public static int withAlphaFactor(@ColorInt int color, float alphaFactor, boolean isFactor) {
		if (isFactor) {
			// The new alpha is 255 * alphaFactor shifted into the top byte, and the RGB bits are
			// kept: a factor of 0.5 gives 127.
			return color & 0x00ffffff | (int) (0x000000ff * alphaFactor) << 24;
		} else {
			// Scales the existing alpha instead; the mask undoes sign extension from the
			// arithmetic shift, so alpha 200 with factor 0.5 gives 100.
			return color & 0x00ffffff | (int) ((0x000000ff & color >> 24) * alphaFactor) << 24;
		}
	}

}

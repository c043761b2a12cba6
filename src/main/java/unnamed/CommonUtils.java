/*
 * Static helpers that format numbers under a fixed Chinese locale, count decimal digits, compare
 * and test values while tolerating null, clamp to a range, close streams quietly and mask numbers
 * that have too many digits.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.IOException;
import java.util.Locale;

public class CommonUtils {

	public static String formatDouble(double value) {
		return String.format(Locale.CHINESE, StringCipher.decode(new byte[]{}, new byte[]{}), value);
	}

	public static String formatFloat(float value) {
		return String.format(Locale.CHINESE, StringCipher.decode(new byte[]{}, new byte[]{}), value);
	}

	/**
	 * Zero and negative values give 0; otherwise the result is floor(log10)+1, so 999 gives
	 * 2.9996+1, truncated to 3, and 1000 gives exactly 3+1 = 4.
	 */
	public static int countDigits(int value) {
		if (value <= 0) {
			return 0;
		}
		return (int) (Math.log10(value) + 1);
	}

	public static int countDigits(long value) {
		if (value <= 0) {
			return 0;
		}
		return (int) (Math.log10(value) + 1);
	}

	public static boolean equalsSafe(final Object aValue, final Object bValue) {
		// The reference check runs first, so two nulls count as equal; a null first argument with
		// a non-null second gives false without calling equals.
		return aValue == bValue || (aValue != null && aValue.equals(bValue));
	}

	/**
	 * A null argument is ignored, and an IOException from close is printed and swallowed, so
	 * callers never see a close failure.
	 */
	public static void closeQuietly(final Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean isEmpty(@Nullable final CharSequence charSequence) {
		return charSequence == null || charSequence.length() == 0;
	}

	/**
	 * Both bounds are inclusive: 15 with [0, 10] gives 10, and -3 gives 0.
	 */
	public static int clampInt(int value, final int min, final int max) {
		if (value < min) {
			value = min;
		} else if (value > max) {
			value = max;
		}
		return value;
	}

	public static float clampFloat(float value, final float min, final float max) {
		if (value < min) {
			value = min;
		} else if (value > max) {
			value = max;
		}
		return value;
	}

	/**
	 * Uses countDigits, so zero and negative nums count as having no digits and always come back
	 * as plain text; 12345 with maxLen 3 has 5 digits, which becomes three repeats of one decoded
	 * piece followed by a decoded suffix.
	 */
	public static String maskIfTooLong(final int num, final int maxLen) {
		final int len = CommonUtils.countDigits(num);
		if (len <= maxLen) {
			return String.valueOf(num);
		} else {
			final StringBuilder sb = new StringBuilder();
			for (int i = 1; i <= maxLen; i++) {
				sb.append(StringCipher.decode(new byte[]{}, new byte[]{}));
			}
			sb.append(StringCipher.decode(new byte[]{}, new byte[]{}));
			return sb.toString();
		}
	}
}

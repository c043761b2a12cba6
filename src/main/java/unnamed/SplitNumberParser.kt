/*
 * Splits a string and parses the piece at the given index as a Double.
 */
package unnamed

/**
 * 拆分数字工具
 *
 * - 按分隔符拆分字符串，返回指定角标处的数字
 *
 */
object SplitNumberParser {
	fun parseSplitDouble(value: String?, index: Int): Double {
		var value = value
		// A null or empty value, or a negative index, yields 1.0.
		if (value == null || value.isEmpty() || index < 0) {
			return 1.0
		}
		try {
			val array = value.split("").toTypedArray()
			if (array.size == 1 && index == 0) {
				value = value
			} else {
				// An index past the end throws; the catch then returns 1.0.
				value = array[index]
			}

			val random = java.lang.Double.parseDouble(value)
			// Both branches return the parsed value, so zero and negative numbers pass through
			// unchanged.
			if (random > 0) {
				return random
			}
			return random
		} catch (e: Exception) {
			e.printStackTrace()
		}

		return 1.0

	}
}

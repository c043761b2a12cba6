package unnamed

internal object StringTruncator {
    /**
     * 截取字符
     *
     * @param value input
     * @param maxLen max length
     * @return truncated string
     */
    fun truncate(value: String, maxLen: Int): String {
        return if (value.length > maxLen) {
            "${value.substring(0, maxLen - 3)}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}"
        } else value
    }
}

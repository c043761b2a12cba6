/*
 * Holds one string that StringDecoder.decode computes once at class load, exposed as a static
 * field.
 */
package unnamed

/**
 * 解码后的 key 常量。
 */
class StringKeys {
    companion object {
        @JvmField
        val decodedValue: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}

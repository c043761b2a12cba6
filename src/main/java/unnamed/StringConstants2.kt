/*
 * Holds two strings that StringDecoder.decode computes once at class load, exposed to Java as
 * static fields.
 */
package unnamed

/**
 * 解码后的字符串常量。
 */
class StringConstants2 {
    companion object {
        @JvmField
        val decodedValueOne: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        @JvmField
        val decodedValueTwo: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}

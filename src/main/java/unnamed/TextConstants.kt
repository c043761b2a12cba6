/*
 * Holds one string decoded once at class load. Java reaches it through a companion getter, not a
 * field.
 */
package unnamed

/**
 * 解码后的文本常量。
 */
class TextConstants {
    companion object {
        val decodedText: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}

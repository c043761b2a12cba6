/*
 * Exposes two decoded string constants as static fields on the companion, so Java callers can read
 * them without going through Companion.
 */
package unnamed

class Constants2 {
    companion object {
        @JvmField
        val primaryKey: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val secondaryKey: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}

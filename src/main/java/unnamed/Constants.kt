/*
 * Decodes three strings once, when the companion object initialises, and exposes them to Java as
 * static fields through @JvmField.
 */
package unnamed

class Constants {

    companion object {
        @JvmField
        val STRING_ONE = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        @JvmField
        val STRING_TWO = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        @JvmField
        val STRING_THREE = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}

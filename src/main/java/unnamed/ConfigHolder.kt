/*
 * Holds a single decoded string constant, exposed to Java as a static field.
 */
package unnamed

object ConfigHolder {
    @JvmField
    val key: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
}

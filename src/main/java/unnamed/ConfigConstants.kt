/*
 * Exposes one decoded string constant as a static field for Java callers.
 */
package unnamed

class ConfigConstants {
    companion object ConfigCompanion {
        @JvmField
        val prefName = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}

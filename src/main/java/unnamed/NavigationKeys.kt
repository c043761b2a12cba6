/*
 * Collects five decoded string constants as static fields, named as bundle keys.
 */
package unnamed

object NavigationKeys {
    /**
     * Each value is computed once, when the object first loads.
     */
    @JvmField
    val bundleKeyName = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField
    val bundleKeyValue = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField
    val bundleKeyFlag = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField
    val bundleKeyExtra = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField
    val bundleKeyTarget = StringDecoder.decode(byteArrayOf(), byteArrayOf())
}

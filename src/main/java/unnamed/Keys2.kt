/*
 * Collects string keys and two integer mode values under nested classes. Callers reach them as
 * Keys2.Strings.prefKeyNN, Keys2.Modes.modeOne and modeTwo, and Keys2.baseKey. Every string is
 * computed by decode from a pair of byte arrays when its enclosing class is first loaded, and it
 * never changes afterwards. Keys2 and its nested classes hold no instance state, because all their
 * members live in companion objects.
 */
package unnamed

class Keys2
{
    // Strings holds 31 keys, prefKey01 through prefKey31. They share one companion, so all of them
    // are built together the first time any one of them is read.
    class Strings {
        companion object {
            @JvmField
            val prefKey01 = StringObfuscator.decode(byteArrayOf(), byteArrayOf())

            @JvmField
            val prefKey02 = StringObfuscator.decode(byteArrayOf(), byteArrayOf())

            @JvmField
            val prefKey03 = StringObfuscator.decode(byteArrayOf(), byteArrayOf())

            @JvmField
            val prefKey04 = StringObfuscator.decode(byteArrayOf(), byteArrayOf())

            @JvmField
            val prefKey05 = StringObfuscator.decode(byteArrayOf(), byteArrayOf())

            @JvmField
            val prefKey06 = StringObfuscator.decode(byteArrayOf(), byteArrayOf())

            @JvmField
            val prefKey07 = StringObfuscator.decode(byteArrayOf(), byteArrayOf())

            @JvmField
            val prefKey08 = StringObfuscator.decode(byteArrayOf(), byteArrayOf())

            @JvmField
            val prefKey09 = StringObfuscator.decode(byteArrayOf(), byteArrayOf())

            @JvmField
            val prefKey10 = StringObfuscator.decode(byteArrayOf(), byteArrayOf())

            @JvmField
            val prefKey11 = StringObfuscator.decode(byteArrayOf(), byteArrayOf())

            @JvmField
            val prefKey12 = StringObfuscator.decode(byteArrayOf(), byteArrayOf())

            @JvmField
            val prefKey13 = StringObfuscator.decode(byteArrayOf(), byteArrayOf())

            @JvmField
            val prefKey14 = StringObfuscator.decode(byteArrayOf(), byteArrayOf())

            @JvmField
            val prefKey15 = StringObfuscator.decode(byteArrayOf(), byteArrayOf())

            @JvmField
            val prefKey16 = StringObfuscator.decode(byteArrayOf(), byteArrayOf())

            @JvmField
            val prefKey17 = StringObfuscator.decode(byteArrayOf(), byteArrayOf())

            @JvmField
            val prefKey18 = StringObfuscator.decode(byteArrayOf(), byteArrayOf())

            @JvmField
            val prefKey19 = StringObfuscator.decode(byteArrayOf(), byteArrayOf())

            @JvmField
            val prefKey20 = StringObfuscator.decode(byteArrayOf(), byteArrayOf())

            @JvmField
            val prefKey21 = StringObfuscator.decode(byteArrayOf(), byteArrayOf())

            @JvmField
            val prefKey22 = StringObfuscator.decode(byteArrayOf(), byteArrayOf())

            @JvmField
            val prefKey23 = StringObfuscator.decode(byteArrayOf(), byteArrayOf())

            @JvmField
            val prefKey24 = StringObfuscator.decode(byteArrayOf(), byteArrayOf())

            @JvmField
            val prefKey25 = StringObfuscator.decode(byteArrayOf(), byteArrayOf())

            @JvmField
            val prefKey26 = StringObfuscator.decode(byteArrayOf(), byteArrayOf())

            @JvmField
            val prefKey27 = StringObfuscator.decode(byteArrayOf(), byteArrayOf())

            @JvmField
            val prefKey28 = StringObfuscator.decode(byteArrayOf(), byteArrayOf())

            @JvmField
            val prefKey29 = StringObfuscator.decode(byteArrayOf(), byteArrayOf())

            @JvmField
            val prefKey30 = StringObfuscator.decode(byteArrayOf(), byteArrayOf())

            @JvmField
            val prefKey31 = StringObfuscator.decode(byteArrayOf(), byteArrayOf())
        }
    }

    // Modes holds two compile-time int constants. Their values are inlined at each use site, so
    // changing one means recompiling the code that uses it.
    class Modes {
        companion object {
            const val modeOne = 1

            const val modeTwo = 2
        }
    }

    // baseKey is read from Java as the static field Keys2.baseKey. It is built when Keys2 itself
    // is loaded, separately from the keys in the nested Strings class.
    companion object {
        @JvmField
        val baseKey = StringObfuscator.decode(byteArrayOf(), byteArrayOf())

    }
}

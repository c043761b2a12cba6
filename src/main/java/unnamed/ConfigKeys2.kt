/*
 * Declares two string constants in a companion object; it holds no logic.
 */
package unnamed

class ConfigKeys2 {
	companion object {
		const val tagPrefix = "<4e0678ed>"
		const val keySuffix = "<594f0aba>"
	}
}

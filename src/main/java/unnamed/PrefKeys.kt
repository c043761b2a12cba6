/*
 * Groups four string constants used as preference keys; it holds no logic.
 */
package unnamed

object PrefKeys {
	const val prefKeyA = "<null>"
	const val prefKeyB = "<null>"
	const val prefKeyC = "<null>"
	const val prefKeyD = "<null>"
}

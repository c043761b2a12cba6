/*
 * Builds a log message with the milliseconds elapsed since the previous call.
 */
package unnamed

internal object TimingLogger {
	private var logCounter = 1
	private var lastTimeMillis: Long = 0
	const val logTag = "<0a518006>"

	fun logElapsed(msg: String) {
		var logMsg = msg
		val nowMillis = System.currentTimeMillis()
		// Zero means no earlier call, so this call only records the time.
		if (lastTimeMillis == 0L) {
			lastTimeMillis = nowMillis
			logMsg += "<2d3a057a>"
		} else {
			++logCounter
			// For example, with the previous call at 1000 and this one at 1250, the counter goes
			// from 1 to 2 and 250 is appended.
			logMsg = "$logTag$logCounter,$msg<2d3a057a>${nowMillis - lastTimeMillis}"
		}
		lastTimeMillis = nowMillis
	}
}

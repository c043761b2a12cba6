package unnamed

import java.util.UUID

/** Ids of play sessions: each play page gets a new one. */
object SessionIdHelper {

    fun generateSessionId(): String = UUID.randomUUID().toString()
}

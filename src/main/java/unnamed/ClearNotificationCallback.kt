package unnamed

import com.syvetor.drama.notification.DramaNotificationManagement

/** Clears the drama notification once DataCenter reports the user's state. */
object ClearNotificationCallback : (Int) -> Unit {
    override fun invoke(status: Int) {
        DramaNotificationManagement.onCallbackRegistered(status)
    }
}

package unnamed

import com.syvetor.drama.notification.DramaNotificationManagement

/** Hands the user state that DataCenter reports on to the notification management. */
class UserStateObserver(private val management: DramaNotificationManagement) : (Int) -> Unit {
    override fun invoke(status: Int) {
        management.onUserStateChanged(status)
    }
}

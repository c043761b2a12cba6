package unnamed

import com.syvetor.drama.notification.DramaNotificationManagement

/** Hands the login state that DataCenter reports on to the notification management. */
class LoginStateObserver(private val management: DramaNotificationManagement) : (Int) -> Unit {
    override fun invoke(status: Int) {
        management.onLoginChanged(status)
    }
}

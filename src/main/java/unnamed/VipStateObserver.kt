package unnamed

import com.syvetor.drama.notification.DramaNotificationManagement

/** Hands the member group that DataCenter reports on to the notification management. */
class VipStateObserver(private val management: DramaNotificationManagement) : (Int) -> Unit {
    override fun invoke(status: Int) {
        management.onGroupChanged(status)
    }
}

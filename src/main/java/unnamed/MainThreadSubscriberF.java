package unnamed;

/** Sticky EventBus event carrying the boolean result that ConfigSyncManager reports. */
public class MainThreadSubscriberF {

    public final boolean value;

    public MainThreadSubscriberF(boolean value) {
        this.value = value;
    }
}

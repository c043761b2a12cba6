package unnamed;

/** Sticky EventBus event carrying the pending scheme URL from the launching intent. */
public class PendingUrlEvent {

    public final String url;

    public PendingUrlEvent(String url) {
        this.url = url;
    }
}

package unnamed;

/** Sticky EventBus event carrying the pending scheme URL from the launching intent: the path whose tab the main fragment switches to. */
public class PendingUrlEvent extends MainTransitEvent {

    public PendingUrlEvent(String url) {
        this.path = url;
    }
}

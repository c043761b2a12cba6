package unnamed;

/** Sticky EventBus event carrying the path whose tab the main fragment switches to. */
public class MainTransitEvent {

    public String path;
}

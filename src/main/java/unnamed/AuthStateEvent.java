package unnamed;

/** Sticky EventBus event carrying the boolean state that AppStateManager stores. */
public class AuthStateEvent {

    public final boolean value;

    public AuthStateEvent(boolean value) {
        this.value = value;
    }
}

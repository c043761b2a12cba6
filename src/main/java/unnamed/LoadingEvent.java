package unnamed;

/** EventBus event carrying a code and the hint text for the play page's loading view. */
public class LoadingEvent {

    public int code;
    public String hint;
}

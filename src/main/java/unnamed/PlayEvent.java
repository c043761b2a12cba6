package unnamed;

/** EventBus event carrying a play state: 0 to pause the video, any other value to resume it. */
public class PlayEvent {

    public final int state;

    public PlayEvent(int state) {
        this.state = state;
    }

    public int getStatus() {
        return state;
    }
}

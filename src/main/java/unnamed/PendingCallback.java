package unnamed;

/** Work that waits until the page that was put in front of the main page closes. */
public interface PendingCallback {
    void run();
}

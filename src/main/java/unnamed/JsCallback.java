package unnamed;

/** Hands an ad's status (a JSON text) back to the web page that asked for the ad. */
public interface JsCallback {
    void call(String message);
}

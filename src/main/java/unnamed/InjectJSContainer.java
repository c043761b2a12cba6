package unnamed;

/** The view that holds a web view and adds the app's JS objects ({@link WebJsInterface}) to it. */
public interface InjectJSContainer {
}

package unnamed;

/** Tells whether an animation or image loaded. */
public interface LoadCallback {
    void success();

    void error();
}

package unnamed;

/** Hands back the result of a piece of work. */
public interface ResultCallback3<T> {
    void onResult(T t);

    default void onSuccess(T t) {
        onResult(t);
    }
}

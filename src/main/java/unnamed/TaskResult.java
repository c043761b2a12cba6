package unnamed;

/** Receives the outcome of a {@link TaskListener}'s work. */
public interface TaskResult {

    void complete(Object result);
}

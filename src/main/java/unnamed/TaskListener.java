package unnamed;

/** Handles an action event and hands its outcome to the given result. */
public interface TaskListener {

    void handleResult(ActionEvent event, TaskResult callback);
}

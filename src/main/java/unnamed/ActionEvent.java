package unnamed;

/** Event handed to a TaskListener, carrying the value passed on when the user is not logged in. */
public class ActionEvent {

    public Object value;
}

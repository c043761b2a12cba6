package unnamed;

/** A stored on/off setting. */
public interface BoolPreference {

    boolean isEnabled();

    /** Stores the value; true when it was written. */
    boolean setEnabled(boolean enabled);
}

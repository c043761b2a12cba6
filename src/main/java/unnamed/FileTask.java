package unnamed;

import java.io.File;

/** A check or action on a downloaded file. */
public abstract class FileTask {

    protected File file;

    public abstract void execute() throws Exception;

    /** Whether a failed {@link #execute()} may be tried again. */
    public abstract boolean isRetryable() throws Exception;
}

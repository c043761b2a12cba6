/*
 * Fails a file task when the file's absolute path does not pass AppUtils2.isPackageArchiveValid;
 * such a failure is never retried.
 */
package unnamed;

import android.content.Context;

import java.io.FileNotFoundException;

public class FileAccessTask extends FileTask {
    @Override
    public void execute() throws Exception {
        Context context = AppHelper.getApplication();
        String path = file.getAbsolutePath();
        boolean valid = AppUtils2.isPackageArchiveValid(context, path);
        if (!valid) {
            throw new FileNotFoundException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public boolean isRetryable() throws Exception {
        return false;
    }
}

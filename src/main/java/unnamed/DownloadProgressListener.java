/*
 * Adapts a DownloadCallback to DownloadListener, passing each of the four reports straight
 * through: complete becomes onSuccess, failed becomes onError.
 */
package unnamed;

import java.io.File;

/** Hands a download's reports on to a {@link DownloadCallback}. */
public class DownloadProgressListener implements DownloadListener {

    /**
     * Only the callback's four report methods are called; its completion handler is not used here.
     */
    private final DownloadCallback callback;

    public DownloadProgressListener(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDownloadStart() {
        callback.onStart();
    }

    @Override
    public void onDownloadProgress(long downloadBytes, long totalBytes) {
        callback.onDownloadProgress(downloadBytes, totalBytes);
    }

    @Override
    public void onDownloadComplete(File file) {
        callback.onSuccess(file);
    }

    @Override
    public void onDownloadFailed(Throwable throwable) {
        callback.onError(throwable);
    }
}

package unnamed;

import java.io.File;

/** A download listener that takes the download's reports and does nothing with them. */
public class DefaultDownloadListener implements DownloadListener {

    @Override
    public void onDownloadStart() {
    }

    @Override
    public void onDownloadProgress(long downloadBytes, long totalBytes) {
    }

    @Override
    public void onDownloadComplete(File file) {
    }

    @Override
    public void onDownloadFailed(Throwable throwable) {
    }
}

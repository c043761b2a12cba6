package unnamed;

import java.io.File;

/** Follows a download: its start, how much of it has come, the finished file or the error that stopped it. */
public interface DownloadListener {

    void onDownloadStart();

    void onDownloadProgress(long downloadBytes, long totalBytes);

    void onDownloadComplete(File file);

    void onDownloadFailed(Throwable throwable);
}

package unnamed;

import java.io.File;

/** One download: what it fetches (its entry), how (its request), and the file it is written to. */
public class DownloadTask {

    final CacheEntryKey key;
    final DownloadRequest request;
    final File file;

    DownloadTask(CacheEntryKey key, DownloadRequest request, File file) {
        this.key = key;
        this.request = request;
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}

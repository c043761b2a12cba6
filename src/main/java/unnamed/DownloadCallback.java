package unnamed;

import android.app.Activity;

import java.io.File;

/** What a download tells its caller (start, progress, the finished file or the error), and what is done with the file once it is there. */
public class DownloadCallback {

    /** Done with the finished file over the page in front. */
    public interface CompletionHandler {
        void onComplete(Activity activity);
    }

    private final CompletionHandler completionHandler;

    public DownloadCallback() {
        this(activity -> {
        });
    }

    public DownloadCallback(CompletionHandler completionHandler) {
        this.completionHandler = completionHandler;
    }

    public CompletionHandler getCompletionHandler() {
        return completionHandler;
    }

    public void onStart() {
    }

    public void onDownloadProgress(long progress, long size) {
    }

    public void onSuccess(File file) {
    }

    public void onError(Throwable t) {
    }
}

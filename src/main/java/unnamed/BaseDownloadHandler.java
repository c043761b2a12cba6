package unnamed;

import android.app.Activity;

/** Shows a download to the user: makes the listener that follows it; its callback says what is done with the finished file. */
public abstract class BaseDownloadHandler {

    DownloadCallback callback;

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public abstract DownloadListener createListener(DownloadTask task, Activity context);
}

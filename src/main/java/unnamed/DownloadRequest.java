package unnamed;

import com.syvetor.basis.net.download.update.NotificationInstallCreator;

/** How a download goes: where its files go, who follows it, whether it shows as a notification, and the check of the finished file. */
public class DownloadRequest {

    DiskCacheStrategy2 fileGenerator;
    DownloadListener listener;
    NotificationInstallCreator notificationCreator;
    FileTask fileAccess;

    public static DownloadRequest create() {
        return new DownloadRequest();
    }

    public void setFileGenerator(DiskCacheStrategy2 fileGenerator) {
        this.fileGenerator = fileGenerator;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void setNotificationCreator(NotificationInstallCreator notificationCreator) {
        this.notificationCreator = notificationCreator;
    }

    public void setFileAccess(FileTask fileAccess) {
        this.fileAccess = fileAccess;
    }
}

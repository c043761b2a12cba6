package com.syvetor.basis.net.download.update;

import unnamed.AppHelper;
import unnamed.BaseDownloadHandler;
import unnamed.DownloadCallback;
import unnamed.DownloadTask;
import unnamed.NotificationDownloadHandler;

/** Shows a download as a notification and, once the package is there, installs it over the page in front. */
public class NotificationInstallCreator {

    public BaseDownloadHandler create(DownloadTask task) {
        NotificationDownloadHandler handler = new NotificationDownloadHandler();
        handler.setCallback(new DownloadCallback(activity -> AppHelper.startFileIntent(task.getFile().getAbsolutePath(), activity)));
        return handler;
    }
}

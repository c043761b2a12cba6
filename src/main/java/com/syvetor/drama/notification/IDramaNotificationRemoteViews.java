package com.syvetor.drama.notification;

import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import unnamed.ResultCallback3;

/** The drama notification's views with what they show: the title, the line under it and the drama the click opens. */
public abstract class IDramaNotificationRemoteViews extends RemoteViews {
    public String title;
    public String subTitle;
    public String clickAction;

    public IDramaNotificationRemoteViews(String packageName, int layoutId) {
        super(packageName, layoutId);
    }

    /** Fetches the drama to show, binds it, and answers whether there is one. */
    public abstract void fetchAndUpdate(@NonNull ResultCallback3<Boolean> callback);
}

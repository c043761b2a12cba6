// Stand-in for the Baidu content SDK's content item (the SDK can't be had): one item of a content feed, as the app reads it.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

public interface IBasicCPUData {
    String getType();

    String getTitle();

    String getDesc();

    String getAuthor();

    String getSource();

    String getLabel();

    String getIconUrl();

    List<String> getImageUrls();

    List<String> getSmallImageUrls();

    String getVUrl();

    int getDuration();

    int getPlayCounts();

    int getCommentCounts();

    String getUpdateTime();

    long getPublishTime();

    String getContentClickUrl();

    boolean isAd();

    String getAppPackageName();

    String getAppPublisher();

    String getAppVersion();

    String getAppPermissionUrl();

    String getAppPrivacyUrl();

    /** Opens the item's page. */
    void handleClick(View view);

    /** Marks the item as shown. */
    void onImpression(View view);
}

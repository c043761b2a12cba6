// Stand-in for the Baidu ad SDK's native ad (the SDK can't be had): the app-download facts the app reads from a feed ad.
package com.baidu.mobads.sdk.api;

public interface NativeResponse {
    int getAdActionType();

    String getAppVersion();

    String getPublisher();

    String getAppPermissionLink();

    String getAppPrivacyLink();
}

/* Stand-in for the ad SDK maker's content platforms (com.yao.guang.content), which can't be had: the one platform the app names. */
package com.yao.guang.content.base.model;

public enum ContentConfigPlatform {
    CSJ_INFO("csj_info");

    private final String platform;

    ContentConfigPlatform(String platform) {
        this.platform = platform;
    }

    public String getPlatform() {
        return platform;
    }
}

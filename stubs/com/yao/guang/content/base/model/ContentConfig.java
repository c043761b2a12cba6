/* Stand-in for the ad SDK maker's content settings (com.yao.guang.content), which can't be had: where a content page shows, as the app fills it in. */
package com.yao.guang.content.base.model;

import java.util.List;

public class ContentConfig {
    public String platform;
    public String style;
    public String type;
    public List<String> channelIds;
    public String contentPosId;
    public String contentPosName;
    public String prdId;
    public String sessionId;
    public String sourceId;
}

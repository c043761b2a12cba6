/* Stand-in for the ad SDK maker's content item kinds (com.yao.guang.content), which can't be had: content or an ad. */
package com.yao.guang.content.base.info;

public enum InfoType {
    CONTENT,
    AD
}

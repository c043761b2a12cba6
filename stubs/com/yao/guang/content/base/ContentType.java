/* Stand-in for the ad SDK maker's content kinds (com.yao.guang.content), which can't be had: what a content item is. */
package com.yao.guang.content.base;

public enum ContentType {
    NEWS,
    VIDEO
}

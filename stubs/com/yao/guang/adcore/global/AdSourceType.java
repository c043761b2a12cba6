// Stand-in for the ad SDK's ad source types (the SDK can't be had): the kinds of ad a loaded ad can be.
package com.yao.guang.adcore.global;

public enum AdSourceType {
    ERROR,
    OTHER,
    REWARD_VIDEO,
    FULL_VIDEO,
    FEED,
    INTERACTION,
    SPLASH,
    BANNER,
    NOTIFICATION
}

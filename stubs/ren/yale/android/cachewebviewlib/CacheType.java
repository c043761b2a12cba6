/*
 * Stand-in for CacheWebView (ren.yale.android.cachewebviewlib), which no registry serves: whether a web view's
 * resources are loaded normally or forced through the cache.
 */
package ren.yale.android.cachewebviewlib;

public enum CacheType {
    NORMAL,
    FORCE
}

/*
 * Stand-in for Umeng's MobclickAgent. The registry serves it (com.umeng.umsdk:common 9.8.9), but its classes fail the
 * JVM's bytecode verifier under Robolectric (VerifyError), so this stays: it keeps the page collection mode; no page
 * views are sent.
 */
package com.umeng.analytics;

public final class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    private static PageMode pageMode = PageMode.AUTO;

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}

package com.syvetor.basis.utils.date;

/**
 * The date formats the app reads and writes. A style that is only shown (a file-name stamp)
 * is not tried when a date string's format is detected.
 */
public enum DateStyle {

    YYYY_MM_DD("yyyy-MM-dd", false),
    YYYY_MM_DD_HH_MM_SS("yyyy-MM-dd HH:mm:ss", false),
    HH_MM_SS("HH:mm:ss", false),
    HH_MM_SS_MERGE("HHmmss", true);

    private final String value;
    private final boolean showOnly;

    DateStyle(String value, boolean showOnly) {
        this.value = value;
        this.showOnly = showOnly;
    }

    /** The SimpleDateFormat pattern. */
    public String getValue() {
        return value;
    }

    public boolean isShowOnly() {
        return showOnly;
    }
}

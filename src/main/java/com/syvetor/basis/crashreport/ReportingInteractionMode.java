package com.syvetor.basis.crashreport;

/** How the crash handler tells the user about a crash. */
public enum ReportingInteractionMode {
    SILENT,
    TOAST,
    NOTIFICATION
}

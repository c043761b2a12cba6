/* Stand-in for the Umeng SDK's UMCrashCallback, which no registry serves: the extra text a crash report carries. */
package com.umeng.umcrash;

public interface UMCrashCallback {

    String onCallback();
}

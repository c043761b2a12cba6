/* Stand-in for Umeng's UMCrashCallback (the crash package ships a native library): the extra text a crash report carries. */
package com.umeng.umcrash;

public interface UMCrashCallback {

    String onCallback();
}

// Stand-in for Bugly crash reporting: a remote reporting service that cannot be reached from here; it reports nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}

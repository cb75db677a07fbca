/*
 * Stand-in for the logger of ByteDance's mediation adapter library, which no registry here serves.
 * Only the member this project calls, written from its callers.
 */
package com.bytedance.msdk.adapter.util;

import android.util.Log;

public class Logger {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}

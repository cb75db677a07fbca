/*
 * Stand-in for the UI helpers of ByteDance's mediation adapter library, which no registry here
 * serves. Only the members this project calls, written from its callers.
 */
package com.bytedance.msdk.adapter.util;

import android.content.Context;

public class UIUtils {

    /** The display's width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The display's height in pixels. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}

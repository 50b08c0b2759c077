/* Stand-in for xUtils 2's log helper. */
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    public static void e(String msg, Throwable e) {
        // Always logs under the fixed tag xUtils; xUtils 2 builds the tag from the caller.
        Log.e("xUtils", msg, e);
    }
}

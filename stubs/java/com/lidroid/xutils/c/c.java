/* Stand-in for xUtils 2's log helper. */
package com.lidroid.xutils.c;

import android.util.Log;

public class c {
    public static void a(String msg, Throwable e) {
        Log.e("xUtils", msg, e);
    }
}

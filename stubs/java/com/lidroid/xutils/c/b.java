/* Stand-in for xUtils 2's IO helper. */
package com.lidroid.xutils.c;

import java.io.Closeable;

public class b {
    // Closes quietly
    public static void a(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignore) {
            }
        }
    }
}

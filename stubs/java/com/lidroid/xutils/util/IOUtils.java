/* Stand-in for xUtils 2's IO helper. */
package com.lidroid.xutils.util;

import java.io.Closeable;

public class IOUtils {
    // Closes quietly
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignore) {
            }
        }
    }
}

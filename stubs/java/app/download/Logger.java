/* Stand-in for the statistics SDK's logger: writes to the Android log. */
package app.download;

import android.util.Log;

public class Logger {
    public static void logError(Class cls, String msg) {
        Log.e(cls.getSimpleName(), msg);
    }
}

/* Stand-in for the statistics SDK's device info: the device's own values. */
package app.download;

import android.os.Build;

public class DeviceInfo {
    public static String manufacturer = Build.MANUFACTURER;
    public static String model = Build.MODEL;
    public static String osVersion = Build.VERSION.RELEASE;
}

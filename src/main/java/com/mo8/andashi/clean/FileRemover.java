package com.mo8.andashi.clean;

import android.text.TextUtils;

import com.mo8.andashi.utils.ShellUtils;

import java.io.File;

public class FileRemover {
    /**
     * paths is a space-separated list, so a path that contains a space is split into pieces. Null
     * or empty input does nothing.
     */
    public static void deletePaths(String paths) {
        if (!TextUtils.isEmpty(paths)) {
            boolean root = ShellUtils.isRooted();
            paths = paths.trim();
            String[] pathArray;
            if (paths.contains(" ")) {
                pathArray = paths.split(" ");
            } else {
                pathArray = new String[]{paths};
            }
            int length = pathArray.length;
            for (int i = 0; i < length; i++) {
                String path = pathArray[i];
                boolean successFlag = false;
                try {
                    successFlag = new File(path).delete();
                } catch (Throwable e) {
                }
                // The root shell is used only after a plain delete fails; /system is remounted
                // read-write for rm -r and then set back to read-only, even when rm fails.
                if (!successFlag && root) {
                    ShellUtils.runCommand("mount -o remount,rw /system && rm -r " + path + "; mount -o remount,ro /system");
                }
            }
        }
    }
}

/*
 * Prepares the command directory under the app's files directory on a background thread, copying
 * every asset in the "cmd" asset folder into it unless the file named by CommandHandler.cmdVersion
 * is already there, then calls ShellUtils.init. Both the early-return path and the copy path end
 * by sending message 0 to the CommandHandler.
 */
package com.mo8.andashi.clean;

import android.content.Context;

import com.mo8.andashi.utils.ShellUtils;

import java.io.File;

class AssetsCopyThread extends Thread {
    private Context context;
    final CommandHandler host;

    AssetsCopyThread(CommandHandler commandHandler, Context context) {
        this.host = commandHandler;
        this.context = context;
    }

    @Override
    public void run() {
        // cmdDir is a static field on CommandHandler that is set here, so it only holds this path
        // after this thread has run.
        CommandHandler.cmdDir = this.context.getFilesDir() + "/cmd/";
        File f = new File(CommandHandler.cmdDir);
        if (!f.exists()) {
            f.mkdirs();
        }
        // Skip copying the assets when the command file is already present
        try {
            if (new File(CommandHandler.cmdDir + CommandHandler.cmdVersion).exists()) {
                ShellUtils.init();
                this.host.sendEmptyMessage(0);
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The finally block sends message 0 even if listing or copying an asset throws, so the
        // host is notified whether or not ShellUtils.init ran.
        try {
            for (String file : this.context.getAssets().list("cmd")) {
                CommandHandler.copyAsset(this.context, file);
            }
            ShellUtils.init();
        } catch (Throwable e2) {
            e2.printStackTrace();
        } finally {
            this.host.sendEmptyMessage(0);
        }
    }
}

/*
 * Keeps one Notification.Builder for the whole download. It starts ongoing with an empty bar out
 * of 100, and each update resets the bar. The update that carries a path makes the notification
 * dismissable and points its tap at an ACTION_VIEW of that file. build only returns the
 * notification; nothing here posts it.
 */
package com.mo8.andashi.clean;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * A download's progress notification. Once update is given the apk, the download is complete and
 * a tap opens the installer.
 */
public class NotificationBuilder {
    private final Context context;
    private final Notification.Builder builder;

    public NotificationBuilder(Context context, long id, int iconResId, String contentTitle, String ticker, String filePath) {
        this.context = context;
        // -1 stands for the app's own icon
        this.builder = new Notification.Builder(context)
                .setSmallIcon(iconResId == -1 ? context.getApplicationInfo().icon : iconResId)
                .setContentTitle(contentTitle)
                .setTicker(ticker)
                .setOngoing(true)
                .setProgress(100, 0, false);
    }

    /**
     * Keeps the low 32 bits of the id, so 4294967297 gives 1.
     */
    public static int notificationId(long id) {
        return (int) id;
    }

    public void update(int max, int progress, String apkPath) {
        this.builder.setProgress(max, progress, false);
        if (apkPath != null) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
            // Auto-cancel removes the notification on tap, and ongoing false lets the user swipe
            // it away.
            this.builder.setOngoing(false).setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(this.context, 0, intent, 0));
        }
    }

    public Notification build() {
        return this.builder.build();
    }
}

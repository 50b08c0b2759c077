/*
 * Keeps one NotificationBuilder per long id so that a notification can be posted once and then
 * updated in place. showNotification replaces any builder already held for the id and posts the
 * new one. updateProgress changes the stored builder and reposts it, and does nothing for an id it
 * does not know. cancelNotification removes the posted notification but keeps the builder in the
 * map.
 */
package com.mo8.andashi.clean;

import android.app.NotificationManager;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class NotificationHelper {
    private final String tag = "NotificationHelper";
    private Context context;
    /**
     * Keys are autoboxed Long values, so get(id) with a long finds entries put with the same id.
     */
    private Map notifications = new HashMap();
    private NotificationManager manager;

    public NotificationHelper(Context context) {
        this.context = context;
        // This replaces the map created by the field initializer.
        this.notifications = new HashMap();
        this.manager = (NotificationManager) context.getSystemService("notification");
    }

    public void cancelNotification(long id) {
        this.manager.cancel(NotificationBuilder.notificationId(id));
    }

    public void updateProgress(long id, int max, int progress, String apkPath) {
        NotificationBuilder builder = (NotificationBuilder) this.notifications.get(id);
        if (builder != null) {
            // Notifying again with the same notificationId replaces the visible notification
            // rather than adding a second one.
            builder.update(max, progress, apkPath);
            this.manager.notify(NotificationBuilder.notificationId(id), builder.build());
        }
    }

    public synchronized void showNotification(long id, int iconResId, String contentTitle, String ticker, String filePath) {
        if (this.notifications.get(id) != null) {
            this.notifications.remove(Long.valueOf(id));
            this.manager.cancel(Long.valueOf(id).intValue());
        }
        NotificationBuilder builder = new NotificationBuilder(this.context, id, iconResId, contentTitle, ticker, filePath);
        this.notifications.put(id, builder);
        this.manager.notify(NotificationBuilder.notificationId(id), builder.build());
    }
}

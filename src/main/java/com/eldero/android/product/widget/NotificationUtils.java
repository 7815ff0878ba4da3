/*
 * Shows and cancels one download progress notification. The constructor creates a low-importance
 * channel on Android O and later, and every show call posts under the same id, so it updates the
 * existing notification instead of adding another.
 */
package com.eldero.android.product.widget;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;


/**
 * 下载进度通知（单条，id 固定）
 */
public class NotificationUtils {
    private static final String CHANNEL_ID = "download";
    /**
     * Fixed id, so cancelNotification removes whatever showNotification last posted.
     */
    private static final int NOTIFY_ID = 1;
    private final Context context;
    private final NotificationManager manager;

    public NotificationUtils(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        }
    }

    public void showNotification(String title, String text, int progress, PendingIntent intent) {
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setContentText(text)
                .setProgress(100, progress, false)
                .setContentIntent(intent)
                .setOnlyAlertOnce(true)
                .build();
        manager.notify(NOTIFY_ID, notification);
    }

    public void cancelNotification() {
        manager.cancel(NOTIFY_ID);
    }
}

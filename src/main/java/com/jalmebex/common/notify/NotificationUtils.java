/*
 * Builds a Notification with the framework builder and posts it through NotificationManager in one
 * static call. Callers pass the icons, texts, tap intent and flags.
 */
package com.jalmebex.common.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Posts plain system notifications: title, text and a PendingIntent run on tap.
 */
public class NotificationUtils {

    /**
     * Posts notification notifyId, replacing one posted earlier with the same id. largeIcon 0
     * means no large icon. Failures of the system service are ignored, so nothing is posted then.
     */
    public static void showNotification(Context context, int notifyId, boolean autoCancel,
            int smallIcon, int largeIcon, CharSequence title, CharSequence content,
            PendingIntent contentIntent, boolean ongoing) {
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(smallIcon);
        // 0 is never a valid resource id, so it serves as the no-icon value. Any other id is
        // decoded into a Bitmap on the calling thread on every call.
        if (largeIcon != 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), largeIcon);
            builder.setLargeIcon(bitmap);
        }
        builder.setContentTitle(title);
        builder.setContentText(content);
        // The title also serves as the ticker text.
        builder.setTicker(title);
        builder.setContentIntent(contentIntent);
        builder.setAutoCancel(autoCancel);
        builder.setOngoing(ongoing);
        // The timestamp is the time of posting, so a replacement with the same id shows the new
        // time.
        builder.setWhen(System.currentTimeMillis());

        try {
            NotificationManager manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // builder.build() also runs inside the try, so a failure while building is swallowed
            // in the same way as a failure to notify.
            manager.notify(notifyId, builder.build());
        } catch (Exception e) {
        }
    }
}

package com.tencent.android.tpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.UUID;

/**
 * Replacement for the push SDK. No push server can be had, so registration stands in for it with a
 * random device token; local messages are real Android notifications.
 */
public class XGPushManager {
    private static final String CHANNEL = "xg_local";

    public static void registerPush(Context context, final XGIOperateCallback callback) {
        final String token = UUID.randomUUID().toString();
        // This always succeeds with flag 0 on the main looper; the real push SDK calls onFail when
        // registration with its server fails.
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(token, 0));
    }

    public static void addLocalNotification(Context context, final XGLocalMessage msg) {
        final NotificationManager nm = context.getSystemService(NotificationManager.class);
        nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Local", NotificationManager.IMPORTANCE_DEFAULT));
        final Notification notification = new Notification.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(msg.title)
                .setContentText(msg.content)
                .build();
        Runnable show = () -> {
            if (XGPushConfig.debug) {
                Log.d("XGPush", "notify " + msg.builderId + ": " + msg.title);
            }
            nm.notify(msg.builderId, notification);
        };
        long delay = 0;
        try {
            delay = new SimpleDateFormat("yyyyMMdd H m").parse(msg.date + " " + msg.hour + " " + msg.min).getTime()
                    - System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (delay > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(show, delay);
        } else {
            show.run();
        }
    }

    public static void cancelAllNotifaction(Context context) {
        context.getSystemService(NotificationManager.class).cancelAll();
    }

    public static void cancelNotifaction(Context context, int id) {
        context.getSystemService(NotificationManager.class).cancel(id);
    }
}

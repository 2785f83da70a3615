/*
 * Static helpers around the support NotificationCompat builder, all working from the application
 * context. buildNotification makes a builder with the app icon, texts, timestamp and chosen alert
 * defaults; buildCustomView and setBigPicture can change how it looks; postNotification builds it
 * and hands it to the NotificationManager under an id the caller picks.
 */
package com.brinovio.crmapp.ui.handlemessage.push.customer.controller.notity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.common.utils.CRMApplication;

/**
 * 通知构建器
 */
public class NotificationBuilder {


    /**
     * 标准布局(有声音、震动、提示灯可以选择)
     *
     * @param ticker        通知显示的提示文字
     * @param sound         是否有声音
     * @param vibrate       是否有震动
     * @param lights        是否有呼吸灯
     */
    public static NotificationCompat.Builder buildNotification(PendingIntent pendingIntent, String ticker, String contentTitle, String contentText, boolean sound, boolean vibrate, boolean lights) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(CRMApplication.getContext());
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setTicker(ticker);
        builder.setContentTitle(contentTitle);
        builder.setContentText(contentText);
        builder.setWhen(System.currentTimeMillis());
        // Removes the notification once the user taps it.
        builder.setAutoCancel(true);
        builder.setPriority(Notification.PRIORITY_MAX);
        // Alert defaults are OR-ed bit flags: sound and lights alone give DEFAULT_SOUND |
        // DEFAULT_LIGHTS, and all three false leave 0, so no default sound, vibration or light is
        // used.
        int defaultCode = 0;
        if (sound) defaultCode |= Notification.DEFAULT_SOUND;
        if (vibrate) defaultCode |= Notification.DEFAULT_VIBRATE;
        if (lights) defaultCode |= Notification.DEFAULT_LIGHTS;
        builder.setDefaults(defaultCode);
        return builder;
    }

    /**
     * 自定义的面板布局
     */
    public static RemoteViews buildCustomView(String title, String content, Bitmap bitmap) {
        // The layout must contain tvTitle, tvContent and ivImage, the ids filled below.
        RemoteViews remoteViews = new RemoteViews(CRMApplication.getContext().getPackageName(), R.layout.notify_custom_removeview);
        remoteViews.setTextViewText(R.id.tvTitle, title);
        remoteViews.setTextViewText(R.id.tvContent, content);
        remoteViews.setImageViewBitmap(R.id.ivImage, bitmap);
        return remoteViews;
    }

    /**
     * 设置大图标
     */
    public static void setBigPicture(NotificationCompat.Builder builder, Bitmap bitmap) {
        builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));
    }

    /**
     * 发送通知
     *
     * @param notifyIndex 通知的id
     * @param builder 通知的建造者
     */
    public static void postNotification(int notifyIndex, NotificationCompat.Builder builder) {
        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager) CRMApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an id that is already shown replaces that notification instead of adding
        // one, which is how the callers cap how many are visible.
        notificationManager.notify(notifyIndex, notification);
    }

}

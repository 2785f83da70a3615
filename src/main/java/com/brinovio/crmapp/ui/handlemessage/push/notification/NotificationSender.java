/*
 * Singleton that posts push notifications and can open NotifyActivity. Both send methods build a
 * PendingIntent from the Action's jumpUrl, build the notification through NotificationBuilder
 * without sound, vibration or lights, and post it under an id from a small rotating range: 0 to 2
 * for plain notifications and 10 to 12 for custom-layout ones. The two counters are instance state
 * advanced on each post, so at most three of each kind are shown and a fourth reuses the first id,
 * replacing that notification.
 */
package com.brinovio.crmapp.ui.handlemessage.push.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;

import com.brinovio.crmapp.common.utils.CRMApplication;
import com.brinovio.crmapp.entity.Action;
import com.brinovio.crmapp.ui.handlemessage.push.customer.controller.notity.NotificationBuilder;
import com.brinovio.crmapp.ui.handlemessage.push.customer.controller.notity.NotificationController;
import com.brinovio.crmapp.ui.handlemessage.push.customer.controller.notity.NotifyActivity;
import com.brinovio.utils.LogHelper;

/**
 * 消息发送器
 */
public class NotificationSender {

    private static volatile NotificationSender instance;
    private static final String TAG = NotificationSender.class.getSimpleName();
    /**
     * 通知id索引
     */
    private int notifyIndex = 0;
    /**
     * 自定义面板通知index
     */
    private int customNotifyIndex = 10;
    private static int requestCode = 100;

    /**
     * Double-checked lazy creation on the volatile field; the lock taken is the
     * NotificationController class object.
     */
    public static NotificationSender getInstance() {
        if (instance == null) {
            synchronized (NotificationController.class) {
                if (instance == null) {
                    instance = new NotificationSender();
                }
            }
        }
        return instance;
    }

    /**
     * 发送普通的通知
     *
     * @param title   通知的标题
     * @param content 通知的内容
     * @param action  通知要跳转的目标
     */
    public void sendNotification(String title, String content, Action action) {
        //构建pendingIntent
        LogHelper.logInfo(TAG, "开始创建pendingIntent");
        // A null action gives no PendingIntent, so the notification opens nothing when tapped.
        PendingIntent pendingIntent = createPendingIntent(action);
        LogHelper.logInfo(TAG, "创建完pendingIntent");
        //构建通知
        NotificationCompat.Builder builder = NotificationBuilder.buildNotification(pendingIntent, title, title, content, false, false, false);
        //同步一次通知
        LogHelper.logInfo(TAG, "开始发送通知");
        // Posts with the current index before advancing it, then wraps at 3, so successive calls
        // use ids 0, 1, 2, 0 and so on.
        NotificationBuilder.postNotification(notifyIndex++, builder);
        LogHelper.logInfo(TAG, "发送通知完毕");
        if (notifyIndex == 3) {
            notifyIndex = 0;
        }
    }

    /**
     * @param title   通知的标题
     * @param content 通知的内容
     * @param bitmap  通知面板的图片
     * @param action  通知要跳转的目标
     */
    public void sendCustomNotification(String title, String content, Bitmap bitmap, Action action) {
        //构建pendingIntent
        PendingIntent pendingIntent = createPendingIntent(action);
        //构建自定义的通知面板
        RemoteViews remoteViews = NotificationBuilder.buildCustomView(title, content, bitmap);
        //构建通知对象
        NotificationCompat.Builder builder = NotificationBuilder.buildNotification(pendingIntent, title, title, content, false, false, false);
        //关联自定义面板到通知
        builder.setContent(remoteViews);
        // Ids 10 to 12 keep custom notifications from replacing plain ones in 0 to 2; the wrap
        // works the same way, 10, 11, 12, 10.
        NotificationBuilder.postNotification(customNotifyIndex++, builder);
        if (customNotifyIndex == 13) {
            customNotifyIndex = 10;
        }
        LogHelper.logInfo(TAG, "发送自定义布局的通知");
    }

    private PendingIntent createPendingIntent(Action action) {
        if (action == null) {
            return null;
        }
        LogHelper.logInfo(TAG, "jumpUrl:" + action.jumpUrl);
        // The jump URL becomes a VIEW intent with the DEFAULT and BROWSABLE categories, so any
        // activity whose intent filter matches the URI can open it; the extra marks push as the
        // source.
        Intent resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(action.jumpUrl));
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        resultIntent.putExtra("external_jump_source", "push");
        resultIntent.addCategory(Intent.CATEGORY_DEFAULT);
        resultIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        // Truncating the current time to int gives a request code that differs between calls, so
        // two notifications with the same URL keep separate PendingIntents instead of
        // FLAG_UPDATE_CURRENT making one update the other.
        int requestCode = (int) System.currentTimeMillis();
        LogHelper.logInfo(TAG, "发送的请求码：" + requestCode);
        return PendingIntent.getActivity(CRMApplication.getContext(), requestCode, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 创建带后台栈的pendingIntent，当前未使用
     */
    private PendingIntent createBackStackIntent(Action action) {
        // Expects a non-null action; the stack holds only this one VIEW intent.
        Intent resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(action.jumpUrl));
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(CRMApplication.getContext());
        stackBuilder.addNextIntent(resultIntent);
        return stackBuilder.getPendingIntent(
                -1,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
    }

    /**
     * 打开一个通知界面
     *
     * @param title   标题
     * @param content 内容
     * @param action  跳转
     */
    public void openNotifyActivity(Context context, String title, String content, Action action) {
        // Starts from the application context, which NotifyActivity.start allows by adding
        // FLAG_ACTIVITY_NEW_TASK.
        NotifyActivity.start(CRMApplication.getContext(), title, content, action);
    }
}

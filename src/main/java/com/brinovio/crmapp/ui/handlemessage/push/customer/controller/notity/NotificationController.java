/*
 * Turns NotifyData into a system notification through NotificationSender. show posts a plain
 * notification at once; loadIconAndShow first fetches data.icon with a Volley ImageRequest queued
 * on HttpHeaderManager, then posts a custom-layout notification with the image, falling back to
 * the plain one when the image is null or the request fails.
 */
package com.brinovio.crmapp.ui.handlemessage.push.customer.controller.notity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.brinovio.common.protocol.HttpHeaderManager;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.brinovio.crmapp.ui.handlemessage.push.entity.NotifyData;
import com.brinovio.crmapp.ui.handlemessage.push.notification.NotificationSender;
import com.brinovio.utils.LogHelper;

/**
 * 通知控制器
 */
public class NotificationController {

    private static final String TAG = NotificationController.class.getSimpleName();

    /**
     * 显示通知
     */
    public void show(NotifyData data) {
        // A null payload posts nothing.
        if (data == null) {
            return;
        }
        // This always posts a plain notification. Without an action it opens nothing when tapped.
        NotificationSender.getInstance().sendNotification(data.title, data.content, data.action);
    }

    /**
     * 加载网络图片后再显示
     */
    private void loadIconAndShow(final NotifyData data) {
        LogHelper.logInfo(TAG, "ICON:" + data.icon);
        // Decodes the image at most 200 pixels wide with no height limit (0), in RGB_565, which
        // takes two bytes per pixel instead of four.
        ImageRequest imageRequest = new ImageRequest(
                data.icon,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        LogHelper.logInfo(TAG, "加载网络图片成功");
                        if (response != null) {
                            NotificationSender.getInstance().sendCustomNotification(data.title, data.content, response, data.action);
                        } else {
                            NotificationSender.getInstance().sendNotification(data.title, data.content, data.action);
                        }
                    }
                }, 200, 0,
                ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed download still posts the notification, just without the
                        // picture.
                        LogHelper.logInfo(TAG, "加载网络图片失败");
                        NotificationSender.getInstance().sendNotification(data.title, data.content, data.action);
                    }
                });
        HttpHeaderManager.getInstance().addRequest(imageRequest);
    }
}

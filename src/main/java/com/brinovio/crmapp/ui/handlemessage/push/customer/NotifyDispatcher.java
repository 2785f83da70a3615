/*
 * Lazily created singleton that passes each received notification payload to the one
 * NotificationController it owns.
 */
package com.brinovio.crmapp.ui.handlemessage.push.customer;

import com.brinovio.crmapp.ui.handlemessage.push.customer.controller.notity.NotificationController;
import com.brinovio.crmapp.ui.handlemessage.push.entity.NotifyData;

/**
 * 通知消息派发器
 * <p>
 * 通知型消息（msgType 1）交给通知控制器，在通知栏显示，点击打开消息的跳转地址
 */
public class NotifyDispatcher extends PushListener<NotifyData> {

    private static volatile NotifyDispatcher instance;

    private NotificationController notificationController = new NotificationController();

    private NotifyDispatcher() {
    }

    public static NotifyDispatcher getInstance() {
        // The first check skips the lock once the instance exists. The second check, under the
        // lock, stops two threads that both saw null from each creating an instance. The field is
        // volatile, so the instance another thread sees is fully constructed.
        if (instance == null) {
            synchronized (NotifyDispatcher.class) {
                if (instance == null) {
                    instance = new NotifyDispatcher();
                }
            }
        }
        return instance;
    }

    @Override
    public void onReceive(NotifyData notifyData) {
        notificationController.show(notifyData);
    }
}

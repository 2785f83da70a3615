/*
 * Broadcast receiver for Getui SDK broadcasts, branching on the integer in the bundle's action
 * extra. Action 10001 carries a byte payload: it is turned into a string, passed to
 * PushDispatcher, and a PushMessageEvent is then posted on the default EventBus. Action 10002
 * carries the client id, which is handed to GeTuiPushManager so that deferred binds and tags can
 * run. Every other action is ignored.
 */
package com.brinovio.crmapp.ui.push.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brinovio.crmapp.entity.eventbus.PushMessageEvent;
import com.brinovio.crmapp.ui.handlemessage.push.PushDispatcher;
import com.brinovio.utils.LogHelper;

import de.greenrobot.event.EventBus;

public class GeTuiPushReceiver extends BroadcastReceiver {
    private static final String TAG = GeTuiPushReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        LogHelper.logInfo(TAG, "收到个推的推送");
        Bundle bundle = intent.getExtras();
        // Assumes the intent has extras; a missing action key reads as 0 and falls to the default
        // branch.
        switch (bundle.getInt("action")) {

            case 10001:
                // 获取透传数据
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                byte[] payload = bundle.getByteArray("payload");

                // Without a payload nothing is dispatched and no event is posted.
                if (payload != null) {
                    // Decoded with the platform default charset.
                    String data = new String(payload);
                    LogHelper.logInfo(TAG, "收到的自定义推送数据：" + data);
                    PushDispatcher.getInstance().dispatch(data);
                    // Posted after dispatch, so subscribers run once the message has been handled.
                    EventBus.getDefault().post(new PushMessageEvent());
                }

                break;
            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
                LogHelper.logInfo(TAG, "clientId:" + cid);
                // This is the point where the client id reaches the helpers and releases any
                // pending binds.
                GeTuiPushManager.getInstance().setClientId(cid);
                break;

            default:
                break;
        }
    }
}

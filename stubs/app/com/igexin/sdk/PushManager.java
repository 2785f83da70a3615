package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/**
 * Stand-in for the Getui push SDK, which can't be had here. Like the service, initialize hands
 * the app a client id through its receiver (action 10002 with "clientid"); tags and aliases are
 * taken and go nowhere.
 */
public class PushManager {
    private static final PushManager instance = new PushManager();

    private String clientId;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        Intent intent = new Intent("com.igexin.sdk.action.crmapp");
        intent.setPackage(context.getPackageName());
        intent.putExtra("action", 10002);
        intent.putExtra("clientid", clientId);
        context.sendBroadcast(intent);
    }

    /**
     * 0 when the tags were taken.
     */
    public int setTag(Context context, Tag[] tags, String sn) {
        return 0;
    }

    public boolean bindAlias(Context context, String alias) {
        return true;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        return true;
    }
}

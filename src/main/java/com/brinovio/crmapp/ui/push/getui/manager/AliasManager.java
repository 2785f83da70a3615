/*
 * Binds and unbinds a Getui alias. A bind is put off until a client id is known, and binds are
 * kept at least retryDelay apart. bindAlias parks the alias in pendingAlias while the client id is
 * empty, and setClientId replays it. bindAliasNow compares the current time with the last bind
 * time, which is persisted in AppSettings so the spacing also holds across restarts. It then
 * either calls the SDK or schedules a retry on the application handler, and the retry runs only if
 * the alias is still pending.
 */
package com.brinovio.crmapp.ui.push.getui.manager;

import android.os.Handler;

import com.igexin.sdk.PushManager;
import com.brinovio.crmapp.common.utils.AppSettings;
import com.brinovio.crmapp.common.utils.CRMApplication;
import com.brinovio.crmapp.common.utils.StringUtils;

public class AliasManager {

    private static final String ALIAS_TIME_KEY = "getui_set_alisa_time";

    private String clientId;
    private String pendingAlias;
    private long lastBindTime;
    private boolean bindPending;
    /**
     * Minimum gap between alias binds: 5,000 ms.
     */
    private long retryDelay = 5 * 1000;

    public AliasManager(String clientId){
        this.clientId = clientId;
    }

    public void setClientId(String clientId){
        this.clientId = clientId;
        // Replays an alias that arrived before the client id.
        if (!StringUtils.isEmpty(pendingAlias)){
            bindAlias(pendingAlias);
        }
    }

    public void bindAlias(String alisa) {
        // Null or empty aliases are ignored.
        if (!StringUtils.isEmpty(alisa)) {
            if (StringUtils.isEmpty(clientId)) {
                //登录后才能绑定
                this.pendingAlias = alisa;
            } else {
                bindAliasNow(alisa);
            }
        }
    }

    private void bindAliasNow(String alisa) {
        // Loaded from settings only while the in-memory value is not positive, so the persisted
        // time is read at most once after it is found.
        if (lastBindTime <= 0) {
            lastBindTime = AppSettings.getLong(ALIAS_TIME_KEY);
        }

        long currentTime = System.currentTimeMillis();
        long diff = currentTime - lastBindTime;
        // Example: last bind at 10,000 ms and a call at 12,000 ms give diff 2,000 < 5,000, so a
        // retry runs at 17,000 ms, where diff 7,000 lets the bind through.
        if (diff < retryDelay) {
            pendingAlias = alisa;
            bindPending = true;
            scheduleRetry();
        } else {
            // The time is stored before the SDK call, so a second bind within 5 s is delayed.
            lastBindTime = currentTime;
            AppSettings.putLong(ALIAS_TIME_KEY, lastBindTime);
            pendingAlias = null;
            bindPending = false;
            PushManager.getInstance().bindAlias(CRMApplication.getInstance(), alisa);
        }
    }

    private void scheduleRetry() {
        CRMApplication application = CRMApplication.getInstance();
        // Without the application or its handler no retry is scheduled, and the alias waits for
        // the next bindAlias or setClientId.
        if (application != null){
            Handler handler = application.getHandler();
            if (handler != null){
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // An unbind or a bind that went through in the meantime clears these, so a
                        // stale retry does nothing.
                        if (null != pendingAlias && bindPending) {
                            bindAliasNow(pendingAlias);
                        }
                    }
                }, retryDelay);
            }
        }
    }

    public void unbindAlias(String alisa) {
        // An alias still waiting to be bound is discarded when it is unbound.
        if (pendingAlias != null && pendingAlias.equals(alisa)) {
            pendingAlias = null;
            bindPending = false;
        }
        // With no client id nothing is sent to the SDK, and only a matching pending alias is
        // dropped.
        if (!StringUtils.isEmpty(clientId)) {
            //登录后才能解绑
            PushManager.getInstance().unBindAlias(CRMApplication.getInstance(), alisa, false);
        }
    }

}

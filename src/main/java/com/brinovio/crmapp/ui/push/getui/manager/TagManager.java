/*
 * Sets Getui tags from a list of names. It waits for a client id and allows at most one setTag
 * call per retryInterval. Tags given before a client id exists are stored and applied by
 * setClientId. applyTags checks the time since the last set, persisted in AppSettings. Inside the
 * interval it stores the tags and schedules a retry for just after the interval ends. Otherwise it
 * clears the stored tags and calls the SDK.
 */
package com.brinovio.crmapp.ui.push.getui.manager;

import android.os.Handler;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.brinovio.crmapp.common.utils.AppSettings;
import com.brinovio.crmapp.common.utils.CRMApplication;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.utils.LogHelper;

import java.util.List;

public class TagManager {

    private static final String TAG = TagManager.class.getSimpleName();

    private static final String TAG_TIME_KEY = "getui_set_tag_time";

    private String clientId;

    private Tag[] tags;

    private boolean bindPending;
    private long lastSetTime;
    /**
     * One hour: 3,600,000 ms.
     */
    private long retryInterval = 1 * 60 * 60 * 1000;

    public TagManager(String clientId){
        this.clientId = clientId;
    }

    public void setClientId(String clientId){
        this.clientId = clientId;
        // Stored tags, whether from before the id or awaiting a retry, are applied once an id
        // arrives.
        if (tags != null && tags.length > 0){
            applyTags(tags);
        }
    }

    public void setTags(List<String> tagList) {
        if (!StringUtils.isEmpty(tagList)) {
            Tag[] tags = toTagArray(tagList);
            if (StringUtils.isEmpty(clientId)) {
                //登录后才能绑定
                this.tags = tags;
            } else {
                applyTags(tags);
            }
        }
    }

    /**
     * With the flag and tags cleared, an already posted retry finds nothing to do.
     */
    public void clearTags() {
        bindPending = false;
        tags = null;
    }

    private Tag[] toTagArray(List<String> tagList) {
        Tag[] tags = new Tag[tagList.size()];
        for (int i = 0; i < tagList.size(); i++) {
            Tag t = new Tag();
            t.setName(tagList.get(i));
            tags[i] = t;
        }
        return tags;
    }

    private void applyTags(Tag[] tags) {
        // Read from settings while the in-memory value is not positive; a stored 0 makes diff
        // large enough to apply at once.
        if (lastSetTime <= 0) {
            lastSetTime = AppSettings.getLong(TAG_TIME_KEY);
        }
        long currentTime = System.currentTimeMillis();
        long diff = currentTime - lastSetTime;
        if (diff < retryInterval) {
            // Newer tags replace the stored ones. Each call here posts another retry, but the
            // first that applies clears bindPending, so later ones do nothing.
            this.tags = tags;
            bindPending = true;
            scheduleRetry();
        } else {
            // Stored tags are dropped because they are being sent now.
            this.tags = null;
            bindPending = false;
            lastSetTime = currentTime;
            AppSettings.putLong(TAG_TIME_KEY, lastSetTime);
            LogHelper.logInfo(TAG, "设置标签：" + tags);
            PushManager.getInstance().setTag(CRMApplication.getInstance(), tags, "" + System.currentTimeMillis());
        }
    }

    private void scheduleRetry() {
        long delay = retryInterval;
        if (lastSetTime > 0) {
            // Example: last set 1,000,000 ms ago gives 3,600,000 − 1,000,000 + 2,000 = 2,602,000
            // ms, so the retry lands 2 s after the interval ends and passes the diff check.
            delay = retryInterval - (System.currentTimeMillis() - lastSetTime) + 2 * 1000;
        }

        CRMApplication application = CRMApplication.getInstance();
        if (application != null){
            Handler handler = application.getHandler();
            if (handler != null){
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs only if clearTags or a successful apply has not reset the flag
                        // since this retry was posted.
                        if (bindPending) {
                            if (tags != null && tags.length > 0){
                                applyTags(tags);
                            }
                        }
                    }
                }, delay);
            }
        }
    }

}

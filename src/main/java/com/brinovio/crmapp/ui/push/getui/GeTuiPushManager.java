/*
 * Single shared entry point that forwards Getui tag, alias and device-binding calls to three
 * helper managers. The Getui client id is not known when the helpers are built. It arrives later
 * through setClientId, which stores it and pushes it into every helper. Binds and tags requested
 * before that are held by the helpers and replayed once the id is set.
 */
package com.brinovio.crmapp.ui.push.getui;

import com.brinovio.crmapp.ui.push.getui.manager.AliasManager;
import com.brinovio.crmapp.ui.push.getui.manager.DeviceBindManager;
import com.brinovio.crmapp.ui.push.getui.manager.TagManager;

import java.util.List;

public class GeTuiPushManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile GeTuiPushManager instance;

    private String clientId;
    /**标签*/
    private TagManager tagManager;

    private DeviceBindManager deviceBindManager;

    private AliasManager aliasManager;

    private GeTuiPushManager() {
        // clientId is still null here, so every helper starts without an id and defers its work.
        tagManager = new TagManager(clientId);
        deviceBindManager = new DeviceBindManager(clientId);
        aliasManager = new AliasManager(clientId);
    }

    public static GeTuiPushManager getInstance() {
        if (instance == null) {
            synchronized (GeTuiPushManager.class) {
                // Checked again inside the lock because another thread may have created the
                // instance while this one waited.
                if (instance == null) {
                    instance = new GeTuiPushManager();
                }
            }
        }
        return instance;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
        // Each helper replays its deferred work when it gets the id, so this order decides whether
        // tags, the device bind or the alias goes first.
        tagManager.setClientId(clientId);
        deviceBindManager.setClientId(clientId);
        aliasManager.setClientId(clientId);
    }

    public void bindDevice() {
        deviceBindManager.bindDevice();
    }

    /**解除device 绑定*/
    public void unbindDevice() {
        deviceBindManager.unbindDevice();
    }

    public void bindAlias(String account) {
        aliasManager.bindAlias(account);
    }

    public void unbindAlias(String account) {
        aliasManager.unbindAlias(account);
    }

    public void setTags(List<String> tagList) {
        tagManager.setTags(tagList);
    }

}

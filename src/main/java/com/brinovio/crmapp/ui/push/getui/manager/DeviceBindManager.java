/*
 * Reports the Getui client id to the server as the push device id, with provider Getui, through a
 * DeviceBinder that is created on first use. A bind asked for before the client id exists is
 * remembered in bindPending. setClientId then runs it as soon as an id arrives.
 */
package com.brinovio.crmapp.ui.push.getui.manager;

import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.ui.push.device.bind.DeviceBinder;
import com.brinovio.crmapp.ui.push.device.provider.PushProviders;

public class DeviceBindManager {

    /**是否在拿到clientId后立刻绑定device*/
    private boolean bindPending;
    private String clientId;

    private DeviceBinder deviceBinder;

    public DeviceBindManager(String clientId){
        this.clientId = clientId;
    }

    public void setClientId(String clientId){
        this.clientId = clientId;
        // Only a bind requested earlier is replayed; merely setting the id sends nothing.
        if (bindPending){
            bindDevice();
        }
    }

    public void bindDevice() {
        if (StringUtils.isEmpty(clientId)) {
            //还没有clientId，bind没有意义
            bindPending = true;
        } else {
            bindPending = false;
            // One binder is reused so its request model and listener are not rebuilt.
            if (deviceBinder == null){
                deviceBinder = new DeviceBinder();
            }
            deviceBinder.bindXinge(clientId, PushProviders.GETUI);
        }
    }

    public void unbindDevice() {

    }


}

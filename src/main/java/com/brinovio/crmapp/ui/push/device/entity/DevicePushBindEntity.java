/*
 * Plain holder of four public string fields describing one device push binding.
 */
package com.brinovio.crmapp.ui.push.device.entity;

public class DevicePushBindEntity {

    public String appVersion;
    public String deviceId;
    public String pushId;
    public String token;
}

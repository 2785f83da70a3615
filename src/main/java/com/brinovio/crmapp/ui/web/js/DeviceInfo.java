/*
 * Collects device, app and network details once and caches them in a static instance, which the
 * web bridge serializes to JSON for pages. Every later call returns that same object, so the
 * values are a snapshot taken on the first call.
 */
package com.brinovio.crmapp.ui.web.js;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.brinovio.common.entity.BaseData;
import com.brinovio.common.network.NetworkUtils;
import com.brinovio.crmapp.common.utils.CRMApplication;
import com.brinovio.crmapp.business.app.ChannelConfig;
import com.brinovio.crmapp.common.utils.DeviceUtils;
import com.brinovio.crmapp.common.utils.ScreenUtils;
import com.brinovio.utils.AppUtils;

public class DeviceInfo extends BaseData {

    /**
     * Stays null until the first getInstance call fills it.
     */
    public static DeviceInfo deviceInfo = null;
    public String deviceId;
    public String deviceName;
    public String deviceResolution;
    public String deviceOS;
    public String vendor;
    public String channelNumber;
    public String imei;
    public String platform;
    public String networkType;
    public String version;

    public static DeviceInfo getInstance(){
        if(deviceInfo == null){
            deviceInfo = new DeviceInfo();
            deviceInfo.deviceId = DeviceUtils.getDeviceId();
            deviceInfo.deviceName = Build.MODEL;
            deviceInfo.deviceResolution = ScreenUtils.getScreenSize();
            deviceInfo.deviceOS = Build.VERSION.RELEASE;
            deviceInfo.vendor = Build.MANUFACTURER;  //厂商信息
            // The channel number is turned into a string, like every field here, so the JSON
            // carries only strings.
            deviceInfo.channelNumber = String.valueOf(ChannelConfig.getInstance().getChannelNumber());  //渠道编号
            TelephonyManager tm = (TelephonyManager)CRMApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            deviceInfo.imei = tm.getDeviceId(); //IMEI
            deviceInfo.platform = "brinovio.android"; //客户端标识
            // Read only on the first call, so a later change of network is not reflected.
            deviceInfo.networkType = String.valueOf(NetworkUtils.getNetworkType());
            deviceInfo.version = AppUtils.getAppVersion(CRMApplication.getContext());
        }
        return deviceInfo;
    }
}

/*
 * Sends device-binding requests to the server through two request models that are each built on
 * first use and then reused. One request carries a push device id and its provider. The other is
 * sent with no parameters set here. Each model gets its listener attached once, when it is
 * created, so repeated bind calls refresh the same object and never attach a second listener.
 */
package com.brinovio.crmapp.ui.push.device.bind;

import com.brinovio.crmapp.model.base.BaseModel;
import com.brinovio.crmapp.ui.push.device.request.GetuiBindRequest;
import com.brinovio.crmapp.ui.push.device.request.XingeBindRequest;

/**
 * 手机端注册和注销设备
 */
public class DeviceBinder {
    /**用户保存设备绑定的版本*/
    private static final String VERSION_KEY = "key_bind_version";
    /**用户保存设备绑定的devicesid*/
    private static final String DEVICE_ID_KEY = "key_bind_deviceid";
    /**用户保存设备绑定的对应推送的id*/
    private static final String PUSH_ID_KEY = "key_bind_pushid";
    /**用户保存设备绑定的token(services)*/
    private static final String TOKEN_KEY = "key_bind_token";

    private XingeBindRequest xingeRequest;
    private GetuiBindRequest getuiRequest;


    /**
     * 绑定推送设备ID
     */
    public void bindXinge(String pushDeviceId, String pushProvider) {
        // The request and its listener are created together, so the listener is never attached
        // twice however often bind is called.
        if (xingeRequest == null) {
            xingeRequest = new XingeBindRequest();
            xingeRequest.addListener(xingeListener);
        }
        // Parameters go in before refresh, so each send carries the id and provider from this
        // call.
        xingeRequest.setPushDevice(pushDeviceId, pushProvider);
        xingeRequest.refresh();
    }

    private BaseModel.IModelListener xingeListener = new BaseModel.IModelListener() {
        @Override
        public void onLoadFinish(BaseModel model, int method, String msg, boolean isCache, boolean isSuccess, boolean isResugest) {
        }
    };

    /**
     * 注册devicesID
     */
    public void bindGetui() {
        if (getuiRequest == null) {
            getuiRequest = new GetuiBindRequest();
            getuiRequest.addListener(getuiListener);
        }
        // No device parameters are set on this request before it is sent.
        getuiRequest.refresh();
    }

    private BaseModel.IModelListener getuiListener = new BaseModel.IModelListener() {
        @Override
        public void onLoadFinish(BaseModel model, int method, String msg, boolean isCache, boolean isSuccess, boolean isResugest) {
        }
    };
}

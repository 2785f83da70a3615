/*
 * Provider names sent as the pushProvider parameter of a device bind request.
 */
package com.brinovio.crmapp.ui.push.device.provider;

/**
 * 推送服务提供方的名称
 */
public interface PushProviders {

    public static final String XINGE = "Xinge";
    public static final String GETUI = "Getui";
}

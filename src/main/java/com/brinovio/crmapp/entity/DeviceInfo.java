package com.brinovio.crmapp.entity;

/**
 * @Description: 设备信息
 */
public class DeviceInfo {
	/**
	 * deviceId
	 * */
	public String deviceId;
	
	/**
	 * deviceName
	 * */
	public String deviceName;
}

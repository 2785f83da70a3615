/*
 * Header names and fixed client values for protocol requests; APP_PLATFORM and APP_VERSION are the
 * first two fields of the string that VolleyRequest signs.
 */
package com.brinovio.common.protocol.entity;

public class ProtocolConsts {
	// Header
	public static final String HEADER_APP_VERSION = "requestVersion";

	public static final String HEADER_APP_CHANNELNUMBER = "X-Request-ChannelNumber";

	public static final String HEADER_PLATFORM = "requestId";
	
	public static final String HEADER_DEVICE_NAME = "X-Request-DeviceName";
	
	public static final String HEADER_DEVICE_VENDOR = "X-Request-Vendor";

	public static final String HEADER_DEVICEID = "X-Request-DeviceId";

	public static final String HEADER_DEVICE_IMEI = "X-Request-IMEI";

	public static final String HEADER_DEVICE_RESOLUTION = "X-Request-DeviceResolution";

	public static final String HEADER_DEVICEOS = "X-Request-DeviceOS";
	
	public static final String HEADER_CERTIFICATE = "X-Request-Certificate";
	
	public static final String HEADER_NETWORK_TYPE = "X-Request-NetworkType";

	public static final String APP_PLATFORM = "brinovio.android";

	/**
	 * Not final, so it can be reassigned at runtime; the value read when a VolleyRequest is
	 * constructed goes into its signature, so a change affects only requests built afterwards.
	 */
	public static String APP_VERSION = "1.0";
}

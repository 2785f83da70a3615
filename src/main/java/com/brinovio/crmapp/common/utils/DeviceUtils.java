/*
 * Keeps one process-wide DeviceInfo whose deviceId is a lasting identifier. initDeviceInfo loads
 * the id saved in PrefsStore under StoragePaths.guidFile. When none is stored, getDeviceId derives
 * one from telephony values and ANDROID_ID and saves it back, so later launches reuse it.
 * initDeviceInfo must run first, because getDeviceId and getDeviceInfo both read the static
 * deviceInfo it creates.
 */
package com.brinovio.crmapp.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.brinovio.common.log.LogFacade;
import com.brinovio.crmapp.entity.DeviceInfo;
import com.brinovio.crmapp.model.base.StoragePaths;
import com.brinovio.utils.PrefsStore;

import java.util.UUID;

public class DeviceUtils {
	public final static String TAG = "DeviceUtils";
	
	private static DeviceInfo deviceInfo;
	
	
	public static void initDeviceInfo() {
		deviceInfo = new DeviceInfo();		
		deviceInfo.deviceId = PrefsStore.readString(StoragePaths.guidFile);
		if (StringUtils.isEmpty(deviceInfo.deviceId)) {
			deviceInfo.deviceId = getDeviceId();
		}
		LogFacade.info(TAG,"guid init and value = " + deviceInfo.deviceId);
	}

	public static String getDeviceId() {
		// A cached id returns at once, so the derivation below runs only while no id is set.
		if (!StringUtils.isEmpty(deviceInfo.deviceId)) {
			return deviceInfo.deviceId;
		}

		Context context = CRMApplication.getInstance();
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;
		// Prefixing "" turns a null result into the text "null", so the hashCode calls below
		// always have a string.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		long msb = androidId.hashCode();
		// The 0xffffffffL mask keeps the serial hash in the low 32 bits. Without it, a negative
		// hash such as -1 would sign-extend to all ones and overwrite the device hash in the high
		// half.
		long lsb = (((long) tmDevice.hashCode()) << 32) | (tmSerial.hashCode() & 0xffffffffL);
		UUID deviceUuid = new UUID(msb, lsb);
		deviceInfo.deviceId = deviceUuid.toString();
		saveDeviceId(deviceInfo.deviceId);		
		return deviceInfo.deviceId;
	}
	
	public static void saveDeviceId(String guid){
		LogFacade.info(TAG,"guid create and value = " + guid);
		PrefsStore.saveString(StoragePaths.guidFile, guid);
	}

	public static DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

}

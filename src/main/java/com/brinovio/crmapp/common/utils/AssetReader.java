/*
 * Reads a named file from the app's assets through the application context and returns its text
 * with the line breaks removed; for example, the lines "a" and "b" give "ab". On any exception it
 * prints the trace and returns whatever was read so far, possibly "".
 */
package com.brinovio.crmapp.common.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetReader {

	public static String readAssetText(String name) {
		Context context = CRMApplication.getInstance();
		AssetManager am = context.getAssets();
		StringBuilder buff = new StringBuilder();
		try (InputStream is = am.open(name);
				BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
			String str = null;
			while ((str = reader.readLine()) != null) {
				buff.append(str);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buff.toString();
	}

}

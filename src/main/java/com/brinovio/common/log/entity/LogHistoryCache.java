/*
 * Keeps a short rolling history of video ids in the "LOG_CACHE" SharedPreferences under one key.
 * append loads the stored list, adds a timestamped entry, trims it to the five newest and writes
 * it back; getHistory reads the same key and joins the entries. The list is stored as a Base64
 * string of a Java-serialized ArrayList, written by encodeList and read by decodeList, so the two
 * must stay paired.
 */
package com.brinovio.common.log.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LogHistoryCache {
    private static final String HISTORY_KEY = "history";

    /**
     * A null context or null video id makes the call do nothing. Each entry reads "MM-dd
     * HH:mm:ss.SSS videoid:<id>" in the device's default time zone.
     */
    public static void append(Context ctx, long timestamp, String videoid) {
	if (ctx == null)
	    return;

	if (videoid == null)
	    return;

	SharedPreferences sp = ctx.getSharedPreferences("LOG_CACHE", 0);
	String history = sp.getString(HISTORY_KEY, null);
	ArrayList<String> list = null;

	// An absent or empty stored string starts a fresh list instead of decoding.
	if (TextUtils.isEmpty(history))
	    list = new ArrayList<String>();
	else
	    list = decodeList(history);

	list.add(formatTime(timestamp) + " videoid:" + videoid);
	// keep only the five most recent entries
	while (list.size() > 5) {
	    list.remove(0);
	}

	SharedPreferences.Editor e = sp.edit();
	e.putString(HISTORY_KEY, encodeList(list));
	// commit writes synchronously, so a getHistory right after sees the new entry.
	e.commit();
    }

    /**
     * Returns null for a null context and an empty string when nothing is stored; otherwise each
     * entry ends with ";\n", e.g. two entries give "a;\nb;\n".
     */
    public static String getHistory(Context ctx) {
	if (ctx == null)
	    return null;

	StringBuffer sb = new StringBuffer();
	SharedPreferences sp = ctx.getSharedPreferences("LOG_CACHE", 0);
	String history = sp.getString(HISTORY_KEY, null);
	if (!TextUtils.isEmpty(history)) {
	    ArrayList<String> list = decodeList(history);
	    for (int i = 0; i < list.size(); i++) {
		sb.append(list.get(i) + ";\n");
	    }
	}
	return sb.toString();
    }

    private static String formatTime(long timestamp) {
	SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
	String formatDateTime = format.format(new Date(timestamp));
	return formatDateTime;
    }

    /**
     * Returns null if any step throws; the output is meant to be read back only by decodeList.
     */
    public static String encodeList(ArrayList<String> list) {
	ByteArrayOutputStream byteArrayOutputStream = null;
	ObjectOutputStream objectOutputStream = null;
	String productBase64 = null;
	try {
	    byteArrayOutputStream = new ByteArrayOutputStream();
	    objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
	    objectOutputStream.writeObject(list);
	    byte[] productBytes = byteArrayOutputStream.toByteArray();
	    productBase64 = new String(Base64.encode(productBytes, Base64.DEFAULT));
	} catch (Exception e) {
	    // serialization failure yields null
	} finally {
	    try {
		if (objectOutputStream != null)
		    objectOutputStream.close();
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	    try {
		if (byteArrayOutputStream != null)
		    byteArrayOutputStream.close();
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	}
	return productBase64;
    }

    /**
     * Returns null if decoding throws or the object is not an ArrayList; element types are not
     * checked.
     */
    public static ArrayList<String> decodeList(String encodeString) {
	ArrayList<String> list = null;
	ObjectInputStream objectInputStream = null;
	ByteArrayInputStream byteArrayInputStream = null;
	try {
	    byte[] productBufferGets = Base64.decode(encodeString.getBytes(), Base64.DEFAULT);
	    byteArrayInputStream = new ByteArrayInputStream(productBufferGets);
	    objectInputStream = new ObjectInputStream(byteArrayInputStream);
	    Object object = objectInputStream.readObject();
	    if (object != null && object instanceof ArrayList<?>) {
		list = (ArrayList<String>) object;
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    try {
		if (objectInputStream != null)
		    objectInputStream.close();
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	    try {
		if (byteArrayInputStream != null)
		    byteArrayInputStream.close();
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	}
	return list;
    }
}

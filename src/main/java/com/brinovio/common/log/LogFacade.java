/*
 * Serves as the entry point for application logging. Each call echoes to the console through
 * Logger and, once init has set a log directory, wraps the message in a ProtocolFrame and passes
 * it to the LocalClient singleton. init must run first, because until then initialized stays false
 * and calls reach only the console. Text entries, report parameters, config changes and flush
 * requests all travel as frames that pair a ProtocolStruct header with a byte body.
 */
package com.brinovio.common.log;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.brinovio.common.log.client.LocalClient;
import com.brinovio.common.log.entity.LogData;
import com.brinovio.common.log.entity.ProtocolFrame;
import com.brinovio.common.log.entity.ProtocolStruct;
import com.brinovio.common.log.entity.ReportParamsData;

public class LogFacade {

	/**
	 * Set true only by init and never reset here.
	 */
	public static boolean initialized = false;
	/**
	 * Read by Logger on every call and by LogConstants.LOG_LEVEL_LIMIT when that class is
	 * initialized.
	 */
	public static boolean debugEnabled = true;
	public static String defaultTag = "common";

	public static boolean isDebugEnabled() {
		return debugEnabled;
	}

	public static void init(Context context, boolean debug) {
		LogFacade.debugEnabled = debug;
		// Logger.enabled is set false here only in release mode. A true debug flag leaves it
		// untouched.
		if (!debug) {
			Logger.enabled = false;
		}
        // External storage is used only when its state is exactly MEDIA_MOUNTED, so any other
        // state falls back to the cache directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        	LogConstants.logDir = Environment.getExternalStorageDirectory().getAbsolutePath()
        			+ "/android/data/" + context.getPackageName() + "/log";
        } else {// 没内存卡,存在内部cache里面
        	LogConstants.logDir = context.getCacheDir().getAbsolutePath() + "/log";
        }
        // Both branches build a path ending in "/log", so this check always passes and init always
        // sets initialized.
        if(!TextUtils.isEmpty(LogConstants.logDir))
        	initialized = true;
	}

	public static void debug(String tag, String content) {
		// An empty tag or empty content drops the call entirely, including the console echo.
		if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(content)) {
			return;
		}
		Logger.debug(buildTag(defaultTag, tag), content);
		if (initialized) {
			ProtocolFrame frame = buildEntry(LogConstants.LEVEL_DEBUG, defaultTag, tag,
					content);
			LocalClient.getInstance().send(frame);
		}
	}

	/**
	 * module is not checked, so a null module prints as "(null)" in both the console tag and the
	 * stored tag.
	 */
	public static void debug(String module, String tag, String content) {
		if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(content)) {
			return;
		}
		Logger.debug(buildTag(module, tag), content);
		if (initialized) {
			ProtocolFrame frame = buildEntry(LogConstants.LEVEL_DEBUG, module, tag,
					content);
			LocalClient.getInstance().send(frame);
		}
	}

	public static void error(String tag, Throwable t) {
		if (TextUtils.isEmpty(tag) || t == null) {
			return;
		}
		Logger.error(buildTag(defaultTag, tag), t.toString());
		if (initialized) {
			ProtocolFrame frame = buildEntry(LogConstants.LEVEL_ERROR, defaultTag, tag,
					t.toString());
			LocalClient.getInstance().send(frame);
		}
	}

	public static void error(String tag, Throwable t, String content) {
		if (TextUtils.isEmpty(tag) || t == null) {
			return;
		}
		// The throwable text and the content are joined with no separator, so
		// "java.io.IOException" and "disk" give "java.io.IOExceptiondisk".
		Logger.error(buildTag(defaultTag, tag), t.toString() + content);
		if (initialized) {
			ProtocolFrame frame = buildEntry(LogConstants.LEVEL_ERROR, defaultTag, tag,
					t.toString() + content);
			LocalClient.getInstance().send(frame);
		}
	}

	public static void error(String tag, String content) {
		if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(content)) {
			return;
		}
		Logger.error(buildTag(defaultTag, tag), content);
		if (initialized) {
			ProtocolFrame frame = buildEntry(LogConstants.LEVEL_ERROR, defaultTag, tag,
					content);
			LocalClient.getInstance().send(frame);
		}
	}

	public static void error(String module, String tag, String content) {
		if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(content)) {
			return;
		}
		Logger.error(buildTag(module, tag), content);
		if (initialized) {
			ProtocolFrame frame = buildEntry(LogConstants.LEVEL_ERROR, module, tag,
					content);
			LocalClient.getInstance().send(frame);
		}
	}

	public static void info(String tag, String content) {
		if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(content)) {
			return;
		}
		Logger.info(buildTag(defaultTag, tag), content);
		if (initialized) {
			ProtocolFrame frame = buildEntry(LogConstants.LEVEL_INFO, defaultTag, tag,
					content);
			LocalClient.getInstance().send(frame);
		}
	}

	public static void info(String module, String tag, String content) {
		if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(content)) {
			return;
		}
		Logger.info(buildTag(module, tag), content);
		if (initialized) {
			ProtocolFrame frame = buildEntry(LogConstants.LEVEL_INFO, module, tag,
					content);
			LocalClient.getInstance().send(frame);
		}
	}

	/**
	 * params is not checked, so a null or empty string is still sent as a report frame.
	 */
	public static void report(String params) {
		Logger.debug("ZLog", "report start");
		if (initialized) {
			ReportParamsData data = new ReportParamsData();
			data.setContent(params);
			ProtocolFrame frame = buildReportEntry(data);
			LocalClient.getInstance().send(frame);
		}
	}

	public static void setConfig(LogConfig config) {
		Logger.debug("ZLog", "setConfig start");
		// An invalid config (see LogConfig.isValid) is dropped, and only the start line above is
		// logged.
		if (initialized && null != config) {
			if (!config.isValid())
				return;
			ProtocolFrame frame = buildConfigEntry(config);
			LocalClient.getInstance().send(frame);
		}
	}

	public static void flush() {
		if (initialized) {
			ProtocolFrame frame = buildFlushEntry();
			LocalClient.getInstance().send(frame);
		}
	}

	/**
	 * Builds the console tag, so module "net" and tag "Http" give "(net)Http".
	 */
	private static String buildTag(String module, String tag) {
		return "(" + module + ")" + tag;
	}

	private static ProtocolFrame buildEntry(byte level, String module, String tag,
			String content) {
		// The stored tag differs from the console one, so the same inputs give "[(net)/Http]".
		LogData data = new LogData(level, "[(" + module + ")/" + tag + "]", content);
		ProtocolFrame frame = new ProtocolFrame(data.toProtocolStruct(), data.toBytes());
		return frame;
	}

	private static ProtocolFrame buildReportEntry(ReportParamsData data) {
		ProtocolFrame frame = new ProtocolFrame(data.toProtocolStruct(), data.toBytes());
		return frame;
	}

	private static ProtocolFrame buildConfigEntry(LogConfig config) {
		// toHeader and toBytes each marshal the config separately, so the header's length matches
		// the body only while both calls see the same field values.
		ProtocolFrame frame = new ProtocolFrame(config.toHeader(), config.toBytes());
		return frame;
	}

	private static ProtocolFrame buildFlushEntry() {
		// Header with length 0 and a null body, so the frame carries only the flush type.
		ProtocolFrame frame = new ProtocolFrame(new ProtocolStruct(LogConstants.TYPE_FLUSH,
				0), null);
		return frame;
	}
}

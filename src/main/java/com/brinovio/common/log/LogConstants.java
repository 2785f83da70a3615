/*
 * Holds the level codes and frame type codes plus the log limits. The limit getters return values
 * from the static config when one is set and fall back to built-in defaults while it is null.
 */
package com.brinovio.common.log;

public class LogConstants {

	public static final byte LEVEL_DEBUG = 1;
	public static final byte LEVEL_INFO = 2;
	public static final byte LEVEL_ERROR = 3;

	/**
	 * 2 * 1024 * 1024 = 2,097,152 bytes.
	 */
	private static final long DEFAULT_MAX_SIZE = 2 * 1024 * 1024;// 2M
	public static LogConfig config;
	public static final String CACHE_NAME = "LOG_CACHE";
	public static final String KEY_LOG_STATUS = "key_log_status";
	private static final int DEFAULT_LIMIT = 10;
	public static final int MAX_CACHE_RECORDS = 10000;

	/**
	 * Evaluated once, when this class is first initialized, so later changes to debugEnabled,
	 * including a later LogFacade.init, do not alter it. With debugEnabled false it is 2, the
	 * value of LEVEL_INFO.
	 */
	public static final int LOG_LEVEL_LIMIT = LogFacade.debugEnabled ? Integer.MAX_VALUE : 2;

	public static String logDir = null;

	private static int DEFAULT_MAX_COUNT = 3;
	private static long DEFAULT_MAX_DAYS = 30;

	/**
	 * Codes 10 to 13 tag the frames LogFacade builds, with TYPE_CONFIG coming from
	 * LogConfig.toHeader and TYPE_FLUSH from the flush frame.
	 */
	public static final byte TYPE_ENTRY = 10;
	public static final byte TYPE_ENTRY_EXTRA = 11;
	public static final byte TYPE_CONFIG = 12;
	public static final byte TYPE_FLUSH = 13;

	public static long getMaxSize() {
		return config == null ? DEFAULT_MAX_SIZE : config.getMaxSize();
	}

	public static long getFlushInterval() {
		return DEFAULT_LIMIT;
	}

	public static long getMaxCount() {
		return config == null ? DEFAULT_MAX_COUNT : config.getMaxCount();
	}

	public static long getMaxDays() {
		return config == null ? DEFAULT_MAX_DAYS : config.getMaxDays();
	}

	/**
	 * Codes 20 to 25 form a separate range for reports.
	 */
	public static final byte TYPE_REPORT_START = 20;
	public static final byte TYPE_REPORT_ITEM = 21;
	public static final byte TYPE_REPORT_END = 22;
	public static final byte TYPE_REPORT_EXTRA = 23;
	public static final byte TYPE_REPORT_FAIL = 24;
	public static final byte TYPE_REPORT_DONE = 25;
}

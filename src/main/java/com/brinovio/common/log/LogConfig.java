/*
 * Holds three retention limits (size, count and days) and turns them into bytes through an Android
 * Parcel so they can travel as a TYPE_CONFIG frame. writeToParcel and the private Parcel
 * constructor must keep the same field order, maxSize, maxCount, maxDays, because the Parcel
 * carries no field names.
 */
package com.brinovio.common.log;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinovio.common.log.entity.ProtocolStruct;

public class LogConfig implements Parcelable {

	public long maxSize;
	public long maxCount;
	public long maxDays;

	/**
	 * -1 marks each limit as unset. isValid rejects this state, so a default instance must be
	 * filled in before LogFacade.setConfig will send it.
	 */
	public LogConfig() {
		maxSize = -1;
		maxCount = -1;
		maxDays = -1;
	}

	private LogConfig(Parcel parcel) {
		maxSize = parcel.readLong();
		maxCount = parcel.readLong();
		maxDays = parcel.readLong();
	}

	public long getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(long maxSize) {
		this.maxSize = maxSize;
	}

	public long getMaxCount() {
		return maxCount;
	}

	public void setMaxCount(long maxCount) {
		this.maxCount = maxCount;
	}

	public long getMaxDays() {
		return maxDays;
	}

	public void setMaxDays(long maxDays) {
		this.maxDays = maxDays;
	}

	public static LogConfig fromBytes(byte[] bytes, int length) {
		Parcel parcel = Parcel.obtain();
		parcel.unmarshall(bytes, 0, length);
		// Rewinds to the start so the reads begin at the first long rather than at the position
		// left by unmarshall.
		parcel.setDataPosition(0);
		LogConfig logConfig = CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return logConfig;
	}

	public byte[] toBytes() {
		Parcel parcel = Parcel.obtain();
		parcel.setDataPosition(0);
		writeToParcel(parcel, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		byte[] bytes = parcel.marshall();
		parcel.recycle();
		return bytes;
	}

	/**
	 * Marshals the config once just to measure it, and the three longs give a 24-byte body.
	 */
	public ProtocolStruct toHeader() {
		return new ProtocolStruct(LogConstants.TYPE_CONFIG, toBytes().length);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeLong(maxSize);
		parcel.writeLong(maxCount);
		parcel.writeLong(maxDays);
	}

	public boolean isValid() {
		// maxCount may be 0, while size and days must be positive.
		return maxSize > 0 && maxCount >= 0 && maxDays > 0;
	}

	/**
	 * Used by fromBytes, where parse only forwards to the private Parcel constructor.
	 */
	public static Creator<LogConfig> CREATOR = new Creator<LogConfig>() {

		@Override
		public LogConfig[] newArray(int size) {
			return new LogConfig[size];
		}

		public LogConfig parse(Parcel parcel) {
			return new LogConfig(parcel);
		}

		@Override
		public LogConfig createFromParcel(Parcel parcel) {
			return parse(parcel);
		}
	};
}

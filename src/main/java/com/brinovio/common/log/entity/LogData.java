/*
 * Holds one log record (level byte, creation time in milliseconds, tag, message) and turns it into
 * bytes and back through an Android Parcel. toBytes marshals the fields in writeToParcel order,
 * and fromBytes unmarshals them through CREATOR into the private Parcel constructor, so both must
 * use the same sequence. toProtocolStruct builds a header with command byte 11 carrying the
 * marshalled size.
 */
package com.brinovio.common.log.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinovio.common.log.LogConstants;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LogData implements Parcelable {

    public static Creator<LogData> CREATOR = new Creator<LogData>() {

	@Override
	public LogData createFromParcel(Parcel source) {
	    return new LogData(source);
	}

	@Override
	public LogData[] newArray(int size) {
	    return new LogData[size];
	}

    };

    private byte level;
    private long timestamp;
    private String tag;
    private String message;

    /**
     * The timestamp is taken here at construction, not when the record is written or sent.
     */
    public LogData(byte level, String tag, String message) {
	this.level = level;
	this.tag = tag;
	this.message = message;
	this.timestamp = System.currentTimeMillis();

    }

    @Override
    public int describeContents() {
	return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
	dest.writeByte(level);
	dest.writeLong(timestamp);
	dest.writeString(tag);
	dest.writeString(message);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other shifts every later field.
     */
    private LogData(Parcel in) {
	level = in.readByte();
	timestamp = in.readLong();
	tag = in.readString();
	message = in.readString();
    }

    public byte[] toBytes() {
	Parcel writer = Parcel.obtain();
	writer.setDataPosition(0);
	writeToParcel(writer, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
	byte[] result = writer.marshall();
	writer.recycle();
	return result;
    }

    public ProtocolStruct toProtocolStruct() {
	return new ProtocolStruct((byte) 11, toBytes().length);
    }

    public static LogData fromBytes(byte[] b) {
	Parcel parcel = Parcel.obtain();
	parcel.unmarshall(b, 0, b.length);
	// Rewinds after unmarshall so reading starts at the level byte.
	parcel.setDataPosition(0);
	LogData c = CREATOR.createFromParcel(parcel);
	parcel.recycle();
	return c;
    }

    private String formatTimestamp() {
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	String formatDateTime = format.format(new Date(timestamp));
	return formatDateTime;
    }

    /**
     * Any level other than the three known constants also shows as "D".
     */
    private String levelName() {
	String result = "D";
	if (level == LogConstants.LEVEL_DEBUG)
	    result = "D";
	else if (level == LogConstants.LEVEL_INFO)
	    result = "I";
	else if (level == LogConstants.LEVEL_ERROR)
	    result = "E";

	return result;

    }

    @Override
    public String toString() {
	// The level letter is glued to the tag with no space, e.g. info level, tag "Net", message "ok"
	// gives "[<time>: INet]  ok".
	return "[" + formatTimestamp() + ": " + levelName() + tag + "]  " + message;
    }

}

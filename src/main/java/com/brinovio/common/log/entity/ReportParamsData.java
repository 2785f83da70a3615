/*
 * Carries a report's code, content, mobile and extra info, and turns it into bytes and back
 * through an Android Parcel. toBytes marshals the fields in writeToParcel order, and fromBytes
 * rebuilds them through CREATOR and the private Parcel constructor, so both orders must match.
 * toProtocolStruct wraps the marshalled size in a header with command byte 10.
 */
package com.brinovio.common.log.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.HashMap;

public class ReportParamsData implements Parcelable {

    public static Creator<ReportParamsData> CREATOR = new Creator<ReportParamsData>() {

	@Override
	public ReportParamsData createFromParcel(Parcel source) {
	    return new ReportParamsData(source);
	}

	@Override
	public ReportParamsData[] newArray(int size) {
	    return new ReportParamsData[size];
	}

    };

    private int code;
    private String content;
    private String mobile;
    private String extraInfo;

    public ReportParamsData() {
    }

    /**
     * Marshals the whole object just to measure it, so the body sent after this header must come
     * from the same field values or the length will not match.
     */
    public ProtocolStruct toProtocolStruct() {
	return new ProtocolStruct((byte) 10, toBytes().length);
    }

    @Override
    public int describeContents() {
	return 0;
    }

    /**
     * Null or empty content and mobile are left out, so the map can be empty; code and extra info
     * never appear in it.
     */
    public HashMap<String, String> toMap() {
	HashMap<String, String> map = new HashMap<String, String>();
	if (!TextUtils.isEmpty(content))
	    map.put("content", content);

	if (!TextUtils.isEmpty(mobile))
	    map.put("mobile", mobile);
	return map;
    }

    /**
     * Order is content, mobile, extra info, code; the Parcel constructor reads them back in this
     * same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
	dest.writeString(content);
	dest.writeString(mobile);
	dest.writeString(extraInfo);
	dest.writeInt(code);
    }

    private ReportParamsData(Parcel in) {
	content = in.readString();
	mobile = in.readString();
	extraInfo = in.readString();
	code = in.readInt();
    }

    public static ReportParamsData fromBytes(byte[] b) {
	Parcel parcel = Parcel.obtain();
	parcel.unmarshall(b, 0, b.length);
	// Rewinds after unmarshall so reading starts at the first string.
	parcel.setDataPosition(0);
	ReportParamsData c = CREATOR.createFromParcel(parcel);
	parcel.recycle();
	return c;
    }

    public byte[] toBytes() {
	Parcel data = Parcel.obtain();
	data.setDataPosition(0);
	writeToParcel(data, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
	byte[] result = data.marshall();
	data.recycle();
	return result;
    }

    public String getContent() {
	return content;
    }

    public void setContent(String content) {
	this.content = content;
    }

    public String getMobile() {
	return mobile;
    }

    public void setMobile(String mobile) {
	this.mobile = mobile;
    }

    public String getExtraInfo() {
	return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
	this.extraInfo = extraInfo;
    }

    public int getCode() {
	return code;
    }

    public void setCode(int code) {
	this.code = code;
    }

}

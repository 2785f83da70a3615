package com.brinovio.common.protocol.entity;

import com.brinovio.common.entity.BaseData;

/**
 * The envelope of every answer: {code, message, success, result}. Subclasses declare their own
 * result; originalData keeps the raw text for the cache.
 */
public class BaseResponseData extends BaseData {
    private int code;
    private String message;
    private boolean success;
    private transient String originalData;

    public BaseResponseData() {
    }

    public BaseResponseData(int code, String message) {
        this.code = code;
        this.message = message;
        this.success = code == 1;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getOriginalData() {
        return originalData;
    }

    public void setOriginalData(String originalData) {
        this.originalData = originalData;
    }
}

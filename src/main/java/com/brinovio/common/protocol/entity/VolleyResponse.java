package com.brinovio.common.protocol.entity;

import java.util.Map;

/**
 * The body text and headers of one answer; headers are null for uploads.
 */
public class VolleyResponse {
    public final String data;
    public final Map<String, String> headers;

    public VolleyResponse(String data, Map<String, String> headers) {
        this.data = data;
        this.headers = headers;
    }
}

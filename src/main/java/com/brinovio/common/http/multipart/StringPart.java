package com.brinovio.common.http.multipart;

/**
 * A text field of a multipart body, sent as UTF-8.
 */
public class StringPart extends PartBase {

    public StringPart(String name, String value) {
        super(new org.apache.commons.httpclient.methods.multipart.StringPart(name, value, "utf-8"));
    }
}

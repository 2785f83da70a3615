package com.brinovio.common.http.multipart;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * One part of a multipart body; the encoding is done by commons-httpclient's part classes.
 */
public abstract class PartBase {
    final Part part;

    protected PartBase(Part part) {
        this.part = part;
    }
}

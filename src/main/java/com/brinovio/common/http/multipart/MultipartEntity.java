/*
 * Wraps commons-httpclient multipart parts as an HttpClient entity. The constructor takes the
 * encoder out of each PartBase and picks a random boundary. The length, the body stream and
 * writeTo then all encode the same parts with that one boundary. Because each call encodes again
 * from the parts, the body can be written more than once.
 */
package com.brinovio.common.http.multipart;

import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.http.entity.AbstractHttpEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * multipart/form-data body for an Apache HttpClient request, built from the given parts.
 */
public class MultipartEntity extends AbstractHttpEntity {
    private final Part[] parts;
    private final byte[] boundary;

    public MultipartEntity(PartBase[] parts) {
        this.parts = new Part[parts.length];
        for (int i = 0; i < parts.length; i++) {
            this.parts[i] = parts[i].part;
        }
        // A random UUID without its dashes gives 32 hex characters, all ASCII, so getBytes here
        // and new String on the next line agree whatever the platform charset.
        boundary = UUID.randomUUID().toString().replace("-", "").getBytes();
        setContentType("multipart/form-data; boundary=" + new String(boundary));
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public long getContentLength() {
        try {
            return Part.getLengthOfParts(parts, boundary);
        } catch (IOException e) {
            // -1 tells HttpClient that the length is unknown.
            return -1;
        }
    }

    @Override
    public InputStream getContent() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The whole encoded body is buffered in memory, so this costs as much memory as the full
        // upload.
        writeTo(out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        Part.sendParts(out, parts, boundary);
    }

    @Override
    public boolean isStreaming() {
        return false;
    }
}

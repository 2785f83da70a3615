package com.brinovio.common.http.multipart;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * A file of a multipart body; a null content type sends application/octet-stream.
 */
public class FilePart extends PartBase {

    public FilePart(String name, File file, String contentType, String charset) throws FileNotFoundException {
        super(new org.apache.commons.httpclient.methods.multipart.FilePart(name, file, contentType, charset));
    }
}

/*
 * Pairs a header with an optional body and flattens them into one byte array for sending.
 */
package com.brinovio.common.log.entity;

public class ProtocolFrame {

    public ProtocolStruct header;
    public byte[] body;

    public ProtocolFrame(ProtocolStruct header, byte[] body) {
	this.header = header;
	this.body = body;
    }

    /**
     * Output is the seven header bytes followed by the body; a null body yields the header alone,
     * e.g. a 20-byte body gives 27 bytes.
     */
    public byte[] toBytes() {
	byte[] headerBytes = header.toBytes();
	byte[] result = null;
	if (body != null) {
	    result = new byte[headerBytes.length + body.length];
	    int index = 0;
	    for (int i = 0; i < headerBytes.length; i++) {
		result[index++] = headerBytes[i];
	    }
	    for (int i = 0; i < body.length; i++) {
		result[index++] = body[i];
	    }
	} else {
	    result = new byte[headerBytes.length];
	    int index = 0;
	    for (int i = 0; i < headerBytes.length; i++) {
		result[index++] = headerBytes[i];
	    }
	}

	return result;
    }
}

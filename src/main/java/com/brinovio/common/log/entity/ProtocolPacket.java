/*
 * Pairs a header with an optional body and joins them into a single byte array.
 */
package com.brinovio.common.log.entity;

public class ProtocolPacket {

    public ProtocolStruct header;
    public byte[] body;

    public ProtocolPacket(ProtocolStruct header, byte[] body) {
	this.body = body;
	this.header = header;
    }

    /**
     * Header bytes come first, then the body; with a null body the result is just the seven header
     * bytes, so a 5-byte body gives 12.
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

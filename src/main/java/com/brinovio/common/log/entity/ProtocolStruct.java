/*
 * Describes the fixed seven-byte header: a command byte at offset 0, a short length at offset 1
 * and an int end marker at offset 3, read and written through ByteUtils.
 */
package com.brinovio.common.log.entity;

import com.brinovio.common.log.ByteUtils;

public class ProtocolStruct {

    public short length;
    public byte cmd;
    public int eof;

    public static final int CMD_TYPE_1 = 1;
    public static final int CMD_TYPE_2 = 2;
    public static final int CMD_TYPE_4 = 4;

    /**
     * As an int this constant is -1, with all 32 bits set.
     */
    public static final int EOF_VALID = 0xFFFFFFFF;

    public ProtocolStruct(byte cmdType, int len) {
	// The cast keeps only the low 16 bits of the length.
	this.length = (short) len;
	this.cmd = cmdType;
	this.eof = EOF_VALID;
    }

    public static ProtocolStruct fromBytes(byte[] bytes) {
	ProtocolStruct struct = new ProtocolStruct(bytes[0], ByteUtils.readShort(bytes, 1));
	struct.eof = ByteUtils.readInt(bytes, 3);
	return struct;
    }

    public byte[] toBytes() {
	byte[] result = new byte[headerLength()];
	result[0] = cmd;
	ByteUtils.writeShort(result, length, 1);
	ByteUtils.writeInt(result, EOF_VALID, 3);
	return result;
    }

    /**
     * Valid means a non-negative length and an end marker, as read by fromBytes, equal to
     * EOF_VALID.
     */
    public boolean isValid() {
	return (length >= 0 && eof == EOF_VALID);
    }

    // cmd byte + short length + int eof marker
    public static int headerLength() {
	return 1 + 2 + 4;
    }

    @Override
    public String toString() {
	return "ProtocolStruct [length=" + length + ", cmd=" + cmd + ", eof=" + eof + "]";
    }
}

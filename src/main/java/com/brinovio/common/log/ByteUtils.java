/*
 * Packs primitive values into byte arrays and unpacks them in little-endian order, with the least
 * significant byte at the given offset. Each write has a matching read that takes the same offset.
 * The caller must leave room past the offset for the value's width (2, 4 or 8 bytes), or the array
 * access throws ArrayIndexOutOfBoundsException.
 */
package com.brinovio.common.log;

public class ByteUtils {

	public static void writeShort(byte[] bytes, short shortValue, int offset) {

		// The high byte goes to offset + 1, so 0x1234 at offset 0 becomes {0x34, 0x12}.
		bytes[offset + 1] = (byte) (shortValue >> 8);
		bytes[offset + 0] = (byte) (shortValue >> 0);
	}

	public static short readShort(byte[] bytes, int offset) {
		// The high byte needs no mask because the cast to short drops any sign bits above bit 15.
		// The low byte is masked so a negative byte does not set bits 8 to 31.
		return (short) ((bytes[offset + 1] << 8) | (bytes[offset + 0] & 0xff));
	}

	public static void writeInt(byte[] bytes, int intValue, int offset) {

		bytes[offset + 3] = (byte) (intValue >> 24);
		bytes[offset + 2] = (byte) (intValue >> 16);
		bytes[offset + 1] = (byte) (intValue >> 8);
		bytes[offset + 0] = (byte) (intValue >> 0);
	}

	public static int readInt(byte[] bytes, int offset) {
		// Each byte is masked with 0xff before shifting. Without the mask, a byte like 0x80 would
		// widen to 0xFFFFFF80 and overwrite the higher bytes in the OR.
		return ((bytes[offset + 3] & 0xff) << 24)
				| ((bytes[offset + 2] & 0xff) << 16)
				| ((bytes[offset + 1] & 0xff) << 8)
				| ((bytes[offset + 0] & 0xff) << 0);
	}

	public static void writeLong(byte[] bytes, long longValue, int offset) {

		bytes[offset + 7] = (byte) (longValue >> 56);
		bytes[offset + 6] = (byte) (longValue >> 48);
		bytes[offset + 5] = (byte) (longValue >> 40);
		bytes[offset + 4] = (byte) (longValue >> 32);

		bytes[offset + 3] = (byte) (longValue >> 24);
		bytes[offset + 2] = (byte) (longValue >> 16);
		bytes[offset + 1] = (byte) (longValue >> 8);
		bytes[offset + 0] = (byte) (longValue >> 0);
	}

	public static long readLong(byte[] bytes, int offset) {
		// The long mask 0xffL widens each byte to long before shifting, so shifts of 32 and more
		// keep their bits instead of wrapping as int shifts would.
		return ((bytes[offset + 7] & 0xffL) << 56)
				| ((bytes[offset + 6] & 0xffL) << 48)
				| ((bytes[offset + 5] & 0xffL) << 40)
				| ((bytes[offset + 4] & 0xffL) << 32)
				| ((bytes[offset + 3] & 0xffL) << 24)
				| ((bytes[offset + 2] & 0xffL) << 16)
				| ((bytes[offset + 1] & 0xffL) << 8)
				| ((bytes[offset + 0] & 0xffL) << 0);
	}

	public static void writeChar(byte[] bytes, char charValue, int offset) {
		int value = charValue;
		for (int n = 0; n < 2; n++) {
			// Writes the low byte first, so 'A' (0x41) is written as {0x41, 0x00}, the same layout
			// writeShort uses.
			int l = value & 0x0000ff;
			bytes[offset + n] = new Integer(l).byteValue();
			value = value >> 8;
		}
	}

	public static char readChar(byte[] bytes, int offset) {
		int value = 0;
		// Adding 256 to a negative byte yields its unsigned value, the same as masking with 0xff,
		// and the result is high * 256 + low.
		value += (bytes[offset + 1] >= 0) ? bytes[offset + 1]
				: (bytes[offset + 1] + 256);
		value *= 256;
		value += (bytes[offset + 0] >= 0) ? bytes[offset + 0]
				: (bytes[offset + 0] + 256);
		return (char) value;
	}

	public static void writeFloat(byte[] bytes, float floatValue, int offest) {
		// Float.floatToIntBits collapses every NaN to one canonical bit pattern, so NaN payloads
		// are not preserved through a write and read.
		int value = Float.floatToIntBits(floatValue);
		for (int n = 0; n < 4; n++) {
			int l = value & 0x0000ff;
			bytes[offest + n] = new Integer(l).byteValue();
			value = value >> 8;
		}
	}

	public static float readFloat(byte[] bytes, int offset) {
		long l = 0;
		l += (bytes[offset + 0] & 0xff);
		// Masking with 0xffff after adding the second byte clears the sign bits that casting a
		// negative byte to long spreads into the higher positions.
		l = (l | ((long) (bytes[offset + 1]) << 8)) & 0xffff;
		l = (l | ((long) (bytes[offset + 2]) << 16)) & 0xffffff;
		l = (l | ((long) (bytes[offset + 3]) << 24)) & 0xffffffff;
		int value = (int) l;
		return Float.intBitsToFloat(value);
	}

	public static void writeDouble(byte[] bytes, double doubleValue, int offest) {
		long bits = Double.doubleToLongBits(doubleValue);
		for (int n = 0; n < 8; n++) {
			long l = (bits & 0x0000ff);
			bytes[offest + n] = new Long(l).byteValue();
			bits = bits >> 8;
		}

	}

	public static double readDouble(byte[] bytes, int offest) {
		double result = 0;
		long l = 0L;

		l += (bytes[offest + 0] & 0xff);
		l = (l | ((long) (bytes[offest + 1]) << 8)) & 0xffff;
		l = (l | ((long) (bytes[offest + 2]) << 16)) & 0xffffff;
		l = (l | ((long) (bytes[offest + 3]) << 24)) & 0xffffffff;
		l = (l | ((long) (bytes[offest + 4]) << 32)) & 0xffffffffffL;
		l = (l | ((long) (bytes[offest + 5]) << 40)) & 0xffffffffffffL;
		l = (l | ((long) (bytes[offest + 6]) << 48)) & 0xffffffffffffffL;
		l = (l | ((long) (bytes[offest + 7]) << 56)) & 0xffffffffffffffffL;
		// Reinterprets the assembled 64 bits as a double. doubleToLongBits in writeDouble has
		// already reduced any NaN to its canonical pattern.
		result = Double.longBitsToDouble(l);
		return result;
	}
}

/*
 * Packs an int into a little-endian byte array.
 */
package jbo.DTMaintain.util;

public class ByteHelper {

    /**
     * int转4字节，小端序
     */
    public static byte[] intToBytes(int value) {
        // Each cast keeps only the low 8 bits of its shifted value, so 258 gives {2, 1, 0, 0}.
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }
}

/*
 * Provides Base64 helpers: decode uses the MIME decoder, which skips line breaks and other
 * non-alphabet characters, while encode writes one unwrapped line.
 */
package jbo.DTMaintain.util;

import java.util.Base64;

/**
 * Base64编解码
 */
public class Decoder {

    public static byte[] decode(String str) {
        return Base64.getMimeDecoder().decode(str);
    }

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}

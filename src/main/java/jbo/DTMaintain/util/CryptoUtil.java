/*
 * Encrypts and decrypts byte arrays with AES/ECB/PKCS5Padding, using the key string's UTF-8 bytes
 * as the raw AES key; encrypt and decrypt share one doFinal path that differs only in cipher mode.
 */
package jbo.DTMaintain.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding 加解密
 */
public class CryptoUtil {

    private static final String KEY = "DTMaintainApiKey";

    public static String getKey() {
        return KEY;
    }

    public static byte[] encrypt(byte[] data, String key) {
        return doFinal(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] decrypt(byte[] data, String key) {
        return doFinal(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] doFinal(int mode, byte[] data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key's UTF-8 length must be 16, 24 or 32 bytes, or init throws.
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            // Every cipher failure, such as a bad key length or bad padding on decrypt, becomes an
            // unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}

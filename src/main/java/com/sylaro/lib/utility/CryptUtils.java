/*
 * One helper that turns text into AES ciphertext for sending as text.
 */
package com.sylaro.lib.utility;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptUtils {

    /**
     * AES/ECB/PKCS5Padding with the key's UTF-8 bytes (16 of them for AES-128), returned as Base64
     * without line breaks.
     */
    public static String encryptAES(String content, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        // PKCS5 padding always adds 1 to 16 bytes: 20 bytes of text become 32 bytes of ciphertext,
        // or 44 Base64 characters. A key that isn't 16, 24 or 32 bytes long makes init throw.
        byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}

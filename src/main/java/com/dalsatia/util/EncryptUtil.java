/*
 * Encrypts and decrypts message text with AES under one fixed key. Both methods return their input
 * untouched when ESmartApplication.ENCRYPTED is false. Encryption turns the text's UTF-8 bytes
 * into cipher text and returns it as single-line Base64. Decryption reverses that, and on a crypto
 * or Base64 failure it returns its input, so plain text passes through. Each call creates its own
 * Cipher, so no cipher state is shared between calls or threads.
 */
package com.dalsatia.util;

import android.util.Base64;

import com.dalsatia.common.ESmartApplication;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding with a fixed 16-byte key, carried as Base64 text (NO_WRAP).
 */
public class EncryptUtil {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final SecretKeySpec KEY = new SecretKeySpec(
            "EnWaveSmartLamp!".getBytes(StandardCharsets.UTF_8), "AES");

    public static String pkcs5PaddingEncrypt(String text) {
        if (!ESmartApplication.ENCRYPTED) {
            return text;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, KEY);
            // NO_WRAP keeps the Base64 on one line, so no newline ends up inside the sent message.
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // A crypto failure becomes an unchecked exception, so callers need no try/catch.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Text that is not Base64 of AES data under this key comes back unchanged.
     */
    public static String pkcs5PaddingDecrypt(String text) {
        if (!ESmartApplication.ENCRYPTED) {
            return text;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, KEY);
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            // IllegalArgumentException covers input that is not Base64 at all, such as plain JSON;
            // a wrong block length or padding arrives as a GeneralSecurityException instead.
            return text;
        }
    }
}

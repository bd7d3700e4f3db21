/*
 * Builds a fresh AES cipher on every call from the fixed key and IV, so encrypt and decrypt share
 * no cipher object and keep no state between calls. encrypt turns UTF-8 text into URL-safe Base64
 * without line breaks, and decrypt undoes both steps in reverse order.
 */
package com.lanbefen.network;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts requests for the backend and decrypts its replies: AES/CBC/PKCS5Padding, the cipher
 * text in URL-safe Base64 so that it travels as a query parameter.
 */
public class ApiClient {

    private static final byte[] KEY = "Kr1shT3chDmtK3y!".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "Kr1shT3chDmtIv00".getBytes(StandardCharsets.UTF_8);

    private static Cipher cipher(int mode) throws Exception {
        // A new Cipher is built each time because Cipher objects keep state and are not
        // thread-safe.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }

    /**
     * Returns "" when the text cannot be encrypted.
     */
    public String encrypt(String plainText) {
        try {
            byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the result on one line, and URL_SAFE uses - and _ in place of + and /.
            return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Throws when the text is not a cipher text of this key.
     */
    public String decrypt(String cipherText) throws Exception {
        // Decodes with the same URL_SAFE alphabet that encrypt used. Padding or Base64 errors are
        // thrown to the caller.
        byte[] data = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(cipherText, Base64.URL_SAFE));
        return new String(data, StandardCharsets.UTF_8);
    }
}

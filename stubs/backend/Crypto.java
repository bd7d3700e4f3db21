// Backend stand-in for the tests and the start command (StartApp) -- NOT the real server.
// The app's request/reply encryption: AES/CBC/PKCS5Padding with a fixed key and IV,
// ciphertext as URL-safe Base64 (with padding, no line breaks).
package backend;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Crypto {
    private static final byte[] KEY = "Kr1shT3chDmtK3y!".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "Kr1shT3chDmtIv00".getBytes(StandardCharsets.UTF_8);

    private Crypto() {}

    public static String encrypt(String plain) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.getUrlEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** @throws IllegalArgumentException if the text is not valid ciphertext */
    public static String decrypt(String encoded) {
        try {
            byte[] in = Base64.getUrlDecoder().decode(encoded.trim());
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(in), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("cannot decrypt", e);
        }
    }

    private static Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return c;
    }
}

/*
 * Reads the static field on each call, so a new sign-in takes effect at once.
 */
package com.lanbefen.network;

/**
 * The session's access token, sent as Keydata with every request.
 */
public class TokenProvider {

    /**
     * Set at sign-in; null while nobody has signed in.
     */
    public static String accessToken;

    public String getToken() {
        return accessToken;
    }
}

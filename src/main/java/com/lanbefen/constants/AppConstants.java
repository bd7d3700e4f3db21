/*
 * Holds the session values as mutable public statics with no locking, so every reader sees
 * whatever was written last; the strings start empty and both wallets start at 0.0.
 */
package com.lanbefen.constants;

/**
 * Values of the signed-in session, shared by all screens. Sign-in sets the user's values; the
 * balances follow the backend's replies and the push messages.
 */
public class AppConstants {

    /** Main (recharge) wallet. */
    public static Double balance = 0.0;
    /** Money transfer (DMR) wallet. */
    public static Double dmrBalance = 0.0;

    public static String ipAddress = "";
    public static String pagerName = "";
    public static String role = "";
    /**
     * Holds the scrolling notice that MainActivity shows and that a ScrollNotification broadcast
     * replaces.
     */
    public static String notification = "";
    public static String userName = "";
    public static String email = "";
    public static String userId = "";
    public static String profileImage = "";
    public static String profileImageUrl = "";
    public static String fcmToken = "";
    public static boolean showDenomination = false;
}

/*
 * Gathers the user-visible texts. Several names are aliases that point to the same text, so
 * changing a base string changes all of its aliases.
 */
package com.lanbefen.constants;

/**
 * Texts shown to the user.
 */
public class Messages {

    public static final String noInternet = "No internet connection";
    public static final String NO_INTERNET = noInternet;
    public static final String NO_NETWORK = noInternet;
    public static final String networkError = noInternet;

    public static final String GENERIC_ERROR = "Something went wrong, please try again";
    public static final String requestFailed = GENERIC_ERROR;

    /** Takes the name of the missing field. */
    public static final String requiredFieldFormat = "Please enter %s";
    /**
     * Use it with String.format; for example, format(REQUIRED_FIELD_FORMAT, "amount") gives
     * "Please enter amount".
     */
    public static final String REQUIRED_FIELD_FORMAT = requiredFieldFormat;
    public static final String fieldErrorFormat = requiredFieldFormat;

    public static final String insufficientBalance = "Insufficient balance";
}

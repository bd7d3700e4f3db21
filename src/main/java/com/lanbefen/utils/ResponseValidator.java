/*
 * Returns false for null, empty or whitespace-only text such as "  ", and true otherwise.
 */
package com.lanbefen.utils;

/**
 * Tells whether a request or reply text carries anything.
 */
public class ResponseValidator {

    public boolean isValid(String response) {
        return response != null && !response.trim().isEmpty();
    }
}

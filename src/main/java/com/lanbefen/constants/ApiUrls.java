/*
 * Derives all three addresses from one base, read once when the class loads, and the image address
 * appends images/ to that base.
 */
package com.lanbefen.constants;

/**
 * Addresses of the backend. The system property "backend.url" sets them; without it they point at
 * this machine.
 */
public class ApiUrls {

    public static final String baseUrl = System.getProperty("backend.url", "http://localhost:8085/");
    public static final String SECURE_BASE_URL = baseUrl;
    public static final String imageBaseUrl = baseUrl + "images/";
}

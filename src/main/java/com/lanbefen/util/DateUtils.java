/*
 * Each call builds a new SimpleDateFormat, so no formatter is shared between threads.
 */
package com.lanbefen.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the backend takes them (dd/MM/yyyy) and as the screens show them (dd MMMM yyyy).
 */
public class DateUtils {

    public static String getApiDate() {
        // Locale.ENGLISH keeps the digits ASCII on every device, whatever the user's language.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new Date());
    }

    public static String getDisplayDate() {
        // The default locale makes the month name follow the device language.
        return new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(new Date());
    }

    /**
     * Returns the date unchanged when it does not match the given format.
     */
    public static String convertDate(String date, String fromFormat, String toFormat) {
        try {
            // Parsing is lenient and stops at the end of the pattern, so trailing text is ignored
            // and a day of 32 rolls into the next month instead of failing.
            Date parsed = new SimpleDateFormat(fromFormat, Locale.getDefault()).parse(date);
            return new SimpleDateFormat(toFormat, Locale.getDefault()).format(parsed);
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }
}

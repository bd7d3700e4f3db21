/*
 * Stores the history as one JSON array string under the key entries, in a private preferences
 * file. Each save reads the whole array, appends one object and writes the array back, so entries
 * stay in the order they were saved.
 */
package com.lanbefen.history;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the push messages received, oldest first, each with the time it came.
 */
public class NotificationHistoryWriter {

    private final SharedPreferences preferences;

    public NotificationHistoryWriter(Context context) {
        preferences = context.getSharedPreferences("notification_history", Context.MODE_PRIVATE);
    }

    public void saveNotification(String date, String message) {
        JSONArray entries = readEntries();
        try {
            entries.put(new JSONObject().put("date", date).put("message", message));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        preferences.edit().putString("entries", entries.toString()).apply();
    }

    /**
     * Each entry has "date" and "message".
     */
    public JSONArray readEntries() {
        try {
            // An empty store yields an empty array through the "[]" default, and stored text that
            // is not valid JSON also yields an empty array.
            return new JSONArray(preferences.getString("entries", "[]"));
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONArray();
        }
    }
}

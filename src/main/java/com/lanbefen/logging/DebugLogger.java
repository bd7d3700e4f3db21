/*
 * Sends each line to Log.d under the caller's tag, at debug level.
 */
package com.lanbefen.logging;

import android.util.Log;

/**
 * Writes debug lines to the log; a null message is logged as "null".
 */
public class DebugLogger {

    public void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}

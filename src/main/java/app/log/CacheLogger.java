package app.log;

import android.util.Log;

/**
 * The app's one debug log: each message is a Log.d line under the "cache" tag.
 */
public class CacheLogger {
    /**
     * Logged at debug priority under one fixed tag, so filtering logcat on "cache" shows every
     * message.
     */
    public static void log(String message) {
        Log.d("cache", message);
    }
}

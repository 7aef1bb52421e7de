/*
 * Sends messages to Logcat under one fixed tag: log and debug write at debug level, i and info at
 * info level, and error at error level.
 */
package jbo.DTMaintain.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "DTMaintain";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}

/*
 * Forwards debug, error and warning logs to android.util.Log; only w attaches a throwable, so only
 * it logs a stack trace.
 */
package com.sylaro.lib.utility;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log.
 */
public class LogHelper {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }
}

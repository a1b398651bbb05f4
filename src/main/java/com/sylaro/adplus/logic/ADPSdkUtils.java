/*
 * Small helpers for ADP: a phone-state permission check, string caching in the private
 * SharedPreferences file "adp", and random token text.
 */
package com.sylaro.adplus.logic;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import java.security.SecureRandom;

public class ADPSdkUtils {
    private static final String PREFS = "adp";
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    /**
     * One shared SecureRandom, which may be called from several threads.
     */
    private static final SecureRandom random = new SecureRandom();

    public static boolean checkPhonePermission(Context context) {
        // Passes when either the calling process or this app holds READ_PHONE_STATE.
        return context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The cached value, or "" when nothing is stored under the key.
     */
    public static String getString(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void saveString(Context context, String key, String value) {
        // apply writes to disk in the background, but a getString right after it already sees the
        // new value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * Random letters and digits.
     */
    public static String createRandom(int length) {
        StringBuilder sb = new StringBuilder(length);
        // Each character is drawn from the 62 letters and digits. Length 0 gives "", and a
        // negative length makes the StringBuilder throw.
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}

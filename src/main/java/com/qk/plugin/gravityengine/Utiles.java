/*
 * Static helpers for a payment and role-reporting plugin: lenient string-to-number parsing, money
 * conversions, timestamp formatting and filling empty role fields. The money helpers all start
 * from a double amount, convert through BigDecimal and log both the input and the result under one
 * tag. No state is kept between calls, so the methods can be called in any order.
 */
package com.qk.plugin.gravityengine;

import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utiles {
    /**
     * One log tag shared by every helper so their output can be filtered together.
     */
    private static final String TAG = "com.qk.plugin.gravity";

    /**
     * Never throws: null, empty, non-numeric or out-of-range text returns defaultValue, e.g. "12a"
     * gives defaultValue.
     */
    public static long stringToLong(String str, long defaultValue) {
        try {
            return Long.parseLong(str);
        } catch (Exception e) {
            Log.d(TAG, "stringToLong: " + e.toString());
            return defaultValue;
        }
    }

    /**
     * Text outside int range such as "3000000000" also falls back to defaultValue.
     */
    public static int stringToInt(String str, int defaultValue) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            Log.d(TAG, "stringToInt: " + e.toString());
            return defaultValue;
        }
    }

    /**
     * On failure the int defaultValue is widened to float. Float.valueOf also accepts forms such
     * as "1e3", "NaN" or "2.5f", so these parse rather than fall back. Null throws inside the try
     * and returns the default.
     */
    public static float stringToFloat(String str, int defaultValue) {
        try {
            return Float.valueOf(str);
        } catch (Exception e) {
            Log.d(TAG, "stringToFloat: " + e.toString());
            return defaultValue;
        }
    }

    /**
     * BigDecimal.valueOf goes through the double's shortest decimal text, so 0.1 stays exactly 0.1
     * and times 100 gives 10.0, formatted "10.00". DecimalFormat rounds half-even and uses the
     * default locale's decimal separator, so the dot may be a comma on some devices.
     */
    public static String dealMoneyToFen(double d) {
        BigDecimal bd = BigDecimal.valueOf(d);
        bd = bd.multiply(new BigDecimal(100));
        String result = new DecimalFormat("0.00").format(bd);
        Log.d(TAG, "pay: orderInfo.getAmount() == " + d);
        Log.d(TAG, "pay: money == " + result);
        return result;
    }

    /**
     * Divides by 100 with scale 0 and RoundingMode.DOWN, which cuts toward zero: 1999 gives 19 and
     * -150 gives -1.
     */
    public static int dealMoneyToYuan(double d) {
        BigDecimal bd = BigDecimal.valueOf(d);
        bd = bd.divide(new BigDecimal(100), 0, RoundingMode.DOWN);
        int result = bd.intValue();
        Log.d(TAG, "pay: orderInfo.getAmount() == " + d);
        Log.d(TAG, "pay: money == " + result);
        return result;
    }

    /**
     * intValue drops any fraction of a fen: 19.99 becomes 1999, while 0.015 becomes 1.5 and then
     * 1.
     */
    public static int dealMoneyToFenWithInteger(double d) {
        BigDecimal bd = BigDecimal.valueOf(d);
        bd = bd.multiply(new BigDecimal(100));
        int result = bd.intValue();
        Log.d(TAG, "pay: orderInfo.getAmount() == " + d);
        Log.d(TAG, "pay: money == " + result);
        return result;
    }

    /**
     * The fraction is cut off, not rounded: 6.99 gives 6.
     */
    public static int dealMoneyWithInteger(double d) {
        BigDecimal bd = BigDecimal.valueOf(d);
        int result = bd.intValue();
        Log.d(TAG, "pay: orderInfo.getAmount() == " + d);
        Log.d(TAG, "pay: money == " + result);
        return result;
    }

    /**
     * Same as dealMoneyToFenWithInteger but returns a long, so amounts above about 21 million fit
     * without wrapping.
     */
    public static long dealMoneyToFenWithLong(double d) {
        BigDecimal bd = BigDecimal.valueOf(d);
        bd = bd.multiply(new BigDecimal(100));
        long result = bd.longValue();
        Log.d(TAG, "pay: orderInfo.getAmount() == " + d);
        Log.d(TAG, "pay: money == " + result);
        return result;
    }

    public static float dealMoneyWithFloat(double d) {
        // new BigDecimal(double) keeps the exact binary value, unlike the valueOf calls elsewhere,
        // and floatValue then rounds it to the nearest float.
        BigDecimal bd = new BigDecimal(d);
        float result = bd.floatValue();
        Log.d(TAG, "pay: orderInfo.getAmount() == " + d);
        Log.d(TAG, "pay: money == " + result);
        return result;
    }

    /**
     * Keeps the amount in its own unit and shows exactly two decimals: 6 gives "6.00" and 6.005
     * rounds half-even to "6.00".
     */
    public static String dealMoney(double d) {
        BigDecimal bd = BigDecimal.valueOf(d);
        String result = new DecimalFormat("0.00").format(bd);
        Log.d(TAG, "pay: orderInfo.getAmount() == " + d);
        Log.d(TAG, "pay: money == " + result);
        return result;
    }

    /**
     * timestamp is seconds since the epoch and is formatted in the device's default time zone.
     * Null or non-numeric input returns "".
     */
    public static String dateUtils(String timestamp) {
        // Stays "" when parsing or formatting throws, so callers always get a non-null string.
        String result = "";
        try {
            long time = Long.parseLong(timestamp);
            // The input is in seconds; Date needs milliseconds, so "1" becomes 1000 ms.
            Date date = new Date(time * 1000); // *1000 是精确到毫秒
            // A new formatter is built on each call because SimpleDateFormat is not thread-safe to
            // share.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            result = simpleDateFormat.format(date);
            Log.d(TAG, "dateUtils: time == " + result);
        } catch (Exception e) {
            Log.e(TAG, "dateUtils: " + e.toString());
        }
        return result;
    }

    /**
     * Mutates the given object in place and returns that same object, replacing each empty or null
     * string field with s. A null gameRoleInfo throws at the first getter. Fields that already
     * hold text are left unchanged.
     */
    public static GameRoleInfo checkRoleInfo(GameRoleInfo gameRoleInfo, String s) {
        Log.d(TAG, "checkRoleInfo: ");
        if (TextUtils.isEmpty(gameRoleInfo.getServerID())) {
            Log.e(TAG, "checkRoleInfo: getServerID is " + gameRoleInfo.getServerID());
            gameRoleInfo.setServerID(s);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getServerName())) {
            Log.e(TAG, "checkRoleInfo: getServerName is " + gameRoleInfo.getServerName());
            gameRoleInfo.setServerName(s);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getGameRoleName())) {
            Log.e(TAG, "checkRoleInfo: getGameRoleName is " + gameRoleInfo.getGameRoleName());
            gameRoleInfo.setGameRoleName(s);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getGameRoleID())) {
            Log.e(TAG, "checkRoleInfo: getGameRoleID is " + gameRoleInfo.getGameRoleID());
            gameRoleInfo.setGameRoleID(s);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getGameBalance())) {
            Log.e(TAG, "checkRoleInfo: getGameBalance is " + gameRoleInfo.getGameBalance());
            gameRoleInfo.setGameBalance(s);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getVipLevel())) {
            Log.e(TAG, "checkRoleInfo: getVipLevel is " + gameRoleInfo.getVipLevel());
            gameRoleInfo.setVipLevel(s);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getGameRoleLevel())) {
            Log.e(TAG, "checkRoleInfo: getGameRoleLevel is " + gameRoleInfo.getGameRoleLevel());
            gameRoleInfo.setGameUserLevel(s);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getPartyName())) {
            Log.e(TAG, "checkRoleInfo: getPartyName is " + gameRoleInfo.getPartyName());
            gameRoleInfo.setPartyName(s);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getRoleCreateTime())) {
            Log.e(TAG, "checkRoleInfo: getRoleCreateTime is " + gameRoleInfo.getRoleCreateTime());
            gameRoleInfo.setRoleCreateTime(s);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getPartyId())) {
            Log.e(TAG, "checkRoleInfo: getPartyId is " + gameRoleInfo.getPartyId());
            gameRoleInfo.setPartyId(s);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getGameRoleGender())) {
            Log.e(TAG, "checkRoleInfo: getGameRoleGender is " + gameRoleInfo.getGameRoleGender());
            gameRoleInfo.setGameRoleGender(s);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getGameRolePower())) {
            Log.e(TAG, "checkRoleInfo: getGameRolePower is " + gameRoleInfo.getGameRolePower());
            gameRoleInfo.setGameRolePower(s);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getPartyRoleId())) {
            Log.e(TAG, "checkRoleInfo: getPartyRoleId is " + gameRoleInfo.getPartyRoleId());
            gameRoleInfo.setPartyRoleId(s);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getPartyRoleName())) {
            Log.e(TAG, "checkRoleInfo: RoleCreateTime is " + gameRoleInfo.getPartyRoleName());
            gameRoleInfo.setPartyRoleName(s);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getProfession())) {
            Log.e(TAG, "checkRoleInfo: getProfession is " + gameRoleInfo.getProfession());
            gameRoleInfo.setProfession(s);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getProfessionId())) {
            Log.e(TAG, "checkRoleInfo: getProfessionId is " + gameRoleInfo.getProfessionId());
            gameRoleInfo.setProfessionId(s);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getFriendlist())) {
            Log.e(TAG, "checkRoleInfo: getFriendlist is " + gameRoleInfo.getFriendlist());
            // The friend list gets "{}", an empty JSON object, instead of s.
            gameRoleInfo.setFriendlist("{}");
        }
        return gameRoleInfo;
    }
}

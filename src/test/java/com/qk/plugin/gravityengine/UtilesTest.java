/*
 * Checks the Utiles helpers under Robolectric: parsing text to numbers with a fallback, scaling
 * money amounts by 100 either way, showing epoch seconds as a date in the default time zone, and
 * filling the empty fields of a GameRoleInfo. The date test is the only one that changes
 * process-wide state, and it puts that state back in a finally block.
 */
package com.qk.plugin.gravityengine;

import static org.junit.Assert.assertEquals;

import com.quicksdk.entity.GameRoleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class UtilesTest {

    @Test
    public void textToNumbersFallsBack() {
        assertEquals(42L, Utiles.stringToLong("42", 7L));
        // "12a" is not a whole number, so the fallback comes back instead of a partial parse.
        assertEquals(7L, Utiles.stringToLong("12a", 7L));
        assertEquals(5, Utiles.stringToInt("5", -1));
        // Three billion is more than an int can hold (2147483647), so the fallback is expected
        // rather than a wrapped value.
        assertEquals(-1, Utiles.stringToInt("3000000000", -1));
        // Spaces around the text and exponent notation are both accepted.
        assertEquals(1000f, Utiles.stringToFloat(" 1e3 ", 0), 0f);
        assertEquals(3f, Utiles.stringToFloat(null, 3), 0f);
    }

    @Test
    public void moneyConversions() {
        // The amount times 100, shown with two decimals: 6.48 becomes "648.00".
        assertEquals("648.00", Utiles.dealMoneyToFen(6.48));
        // Division by 100 drops the remainder: 1999 becomes 19, not 20.
        assertEquals(19, Utiles.dealMoneyToYuan(1999));
        // The remainder is dropped toward zero, so -150 (-1.5) becomes -1, not -2.
        assertEquals(-1, Utiles.dealMoneyToYuan(-150));
        assertEquals(1, Utiles.dealMoneyToFenWithInteger(0.015));
        assertEquals(9, Utiles.dealMoneyWithInteger(9.99));
        // 12.345 times 100 is 1234.5, and the expected 1234 shows that the half is dropped rather
        // than rounded up.
        assertEquals(1234L, Utiles.dealMoneyToFenWithLong(12.345));
        assertEquals(6.48f, Utiles.dealMoneyWithFloat(6.48), 0f);
        assertEquals("6.50", Utiles.dealMoney(6.5));
    }

    @Test
    public void dateUtilsFormatsSecondsInTheDefaultZone() {
        // TimeZone.setDefault changes the zone for the whole JVM, so the old zone is saved here
        // and put back in finally.
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        try {
            // The text is read as seconds, not milliseconds, and shown in the zone set above,
            // eight hours ahead of UTC.
            assertEquals("2024-01-01 08:00:00", Utiles.dateUtils("1704067200"));
            // Text that is not a number gives an empty string, not an exception.
            assertEquals("", Utiles.dateUtils("soon"));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void checkRoleInfoFillsOnlyEmptyFields() {
        GameRoleInfo info = new GameRoleInfo();
        info.setServerID("s1");
        // An empty string counts as unset, the same as a field that was never set.
        info.setGameRoleName("");
        info.setGameUserLevel("12");
        Utiles.checkRoleInfo(info, "0");
        assertEquals("s1", info.getServerID());
        // The level is set through setGameUserLevel and read back through getGameRoleLevel.
        assertEquals("12", info.getGameRoleLevel());
        assertEquals("0", info.getGameRoleName());
        assertEquals("0", info.getGameRoleID());
        assertEquals("0", info.getProfessionId());
        // The friend list gets "{}" rather than the fallback passed in.
        assertEquals("{}", info.getFriendlist());
    }
}

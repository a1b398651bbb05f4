/*
 * Drives the channel bridge the way Lua does. Each test starts MainActivity, calls bridge methods
 * by name through SDKBase.CallFromLua, and checks the replies that CallLua delivers to a recording
 * LuaCallback. The callback and the Payment paid flag are static and outlive a test, so reset puts
 * both back. The last two tests edit a second bridge's sdk_config between setActivity and
 * onCreate.
 */
package com.beltavo.sdk.SDKMgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;

import com.beltavo.sdk.ConfirmPrivacy;
import com.beltavo.sdk.MainActivity;
import com.quicksdk.Payment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SDKChenRuiAndroidTest {
    /** What came back to Lua, as "funcName json". */
    private final List<String> toLua = new ArrayList<String>();

    @Before
    public void startGame() {
        // Consent is marked as given before the game starts, the state SplashActivity leaves after
        // the player agrees.
        ConfirmPrivacy.markAgreed(RuntimeEnvironment.getApplication());
        // Registered before the activity is built, so replies sent during onCreate are recorded
        // too.
        SDKBase.setLuaCallback(new SDKBase.LuaCallback() {
            @Override
            public void call(String funcName, String json) {
                toLua.add(funcName + " " + json);
            }
        });
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void reset() {
        // The callback is static in SDKBase; left set, it would feed a finished test's list during
        // the next test.
        SDKBase.setLuaCallback(null);
        Payment.setPaid(false);
    }

    private JSONObject lastToLua(String funcName) throws Exception {
        String last = toLua.get(toLua.size() - 1);
        assertTrue(last, last.startsWith(funcName + " "));
        // Strips the name and its space: "OnLogout {}" leaves "{}".
        return new JSONObject(last.substring(funcName.length() + 1));
    }

    /** Lua calls login, then the sign-in dialog is answered. */
    private void login(String name, int button) {
        // login answers Lua only later, through the dialog, so its direct return is "".
        assertEquals("", SDKBase.CallFromLua("login", "{}"));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(name);
        dialog.getButton(button).performClick();
        // Runs whatever the button click posted to the main looper, so the reply reaches toLua
        // before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginSwitchFailAndCancel() throws Exception {
        login("alice", DialogInterface.BUTTON_POSITIVE);
        JSONObject first = lastToLua("OnLoginSuccess");
        assertEquals("alice", first.getString("uid"));
        assertFalse(first.getString("token").isEmpty());

        login("bob", DialogInterface.BUTTON_POSITIVE);
        assertEquals("bob", lastToLua("OnLoginSuccess").getString("uid"));

        // An empty name is expected to fail the login rather than be accepted.
        login("", DialogInterface.BUTTON_POSITIVE);
        lastToLua("OnLoginFail");
        login("carol", DialogInterface.BUTTON_NEGATIVE);
        lastToLua("OnLoginCancel");

        assertEquals("", SDKBase.CallFromLua("logout", "{}"));
        lastToLua("OnLogout");
    }

    @Test
    public void payAnswersUnpaidUntilBillingPays() throws Exception {
        String order = "{\"roleData\":{\"RoleID\":\"r1\"},\"orderData\":{\"CpOrderID\":\"cp-9\",\"Amount\":6.48,"
                + "\"ExtrasParams\":\"x\"}}";
        SDKBase.CallFromLua("pay", order);
        // While Payment reports unpaid, the bridge answers OnPayFail, still echoing the game's
        // order ID.
        assertEquals("cp-9", lastToLua("OnPayFail").getString("cpOrderID"));

        Payment.setPaid(true);
        SDKBase.CallFromLua("pay", order);
        JSONObject paid = lastToLua("OnPaySuccess");
        assertEquals("cp-9", paid.getString("cpOrderID"));
        assertEquals("x", paid.getString("extrasParams"));
    }

    @Test
    public void exitChannelAndUnknownCalls() throws Exception {
        assertEquals("", SDKBase.CallFromLua("exitGame", "{}"));
        lastToLua("OnExitGame");
        assertFalse(new JSONObject(SDKBase.CallFromLua("hasExitWindow", "{}")).getBoolean("result"));
        // 240 is the channel type that ManagerTest also sees reported as agent "240".
        assertEquals(240, new JSONObject(SDKBase.CallFromLua("getChannelID", "{}")).getInt("channel_id"));
        assertEquals("", SDKBase.CallFromLua("noSuchMethod", "{}"));
        // A known method given text that isn't JSON fails in the JSONObject constructor and also
        // gives "".
        assertEquals("", SDKBase.CallFromLua("getChannelID", "not json"));
    }

    @Test
    public void missingProductCodeAbortsCreation() {
        SDKChenRuiAndroid bridge = new SDKChenRuiAndroid();
        bridge.setActivity(Robolectric.buildActivity(MainActivity.class).get());
        bridge.sdk_config.remove("ProductCode");
        try {
            bridge.onCreate(null);
            fail("created without ProductCode");
        } catch (RuntimeException expected) {
            // The bridge wraps the failure in a RuntimeException whose cause names the missing
            // key.
            assertTrue(expected.getCause().getMessage(), expected.getCause().getMessage().contains("ProductCode"));
        }
    }

    @Test
    public void failedInitRetriesLater() throws Exception {
        SDKChenRuiAndroid bridge = new SDKChenRuiAndroid();
        bridge.setActivity(Robolectric.buildActivity(MainActivity.class).get());
        bridge.sdk_config.put("ProductKey", "");
        // An empty ProductKey must not throw; instead, a retry is expected on the main looper at a
        // later time.
        bridge.onCreate(null);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        assertTrue(looper.getNextScheduledTaskTime().toMillis() > SystemClock.uptimeMillis());

        bridge.sdk_config.put("ProductKey", "k");
        // Advances the clock exactly to the retry, after ProductKey has been given a value.
        looper.idleFor(looper.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        // Zero means nothing is queued any more: the retry succeeded and scheduled no further one.
        assertEquals(0, looper.getNextScheduledTaskTime().toMillis());
    }
}

/*
 * Starts the game against a local AdpServer, drives login, role, pay, pause and resume through the
 * Lua bridge, and reads the reports one by one in the order the single Connect worker posted them.
 */
package com.fenrotec.plugin.bytedance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.beltavo.sdk.ConfirmPrivacy;
import com.beltavo.sdk.MainActivity;
import com.beltavo.sdk.SDKMgr.SDKBase;
import com.sylaro.adplus.logic.Constant;
import com.sylaro.adpserver.AdpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The channel SDK calls the plug-in at each node, and each plugin reports through ADP.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagerTest {
    private AdpServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    private JSONObject next(String path) throws Exception {
        AdpServer.Report report = server.take();
        // Reports must arrive in exactly this order; a path mismatch fails the test even if the
        // expected report comes later.
        assertEquals(path, report.path);
        return report.fields;
    }

    @Test
    public void everyNodeReachesTheAdpServer() throws Exception {
        server = new AdpServer("60412873518209347");
        // Set before the game starts, because Connect reads BASE_URL at the moment each report is
        // queued.
        Constant.BASE_URL = server.getUrl();
        ConfirmPrivacy.markAgreed(RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();

        assertEquals("60412873518209347", next("/init").getString("productCode"));
        // The first resume is reported right after init, before any login.
        assertEquals("resume", next("/behavior").getString("aid"));

        SDKBase.CallFromLua("login", "{}");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText("dora");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first login reports /account before /active, with the channel type 240 as agent.
        JSONObject account = next("/account");
        assertEquals("dora", account.getString("openid"));
        assertEquals("240", account.getString("agent"));
        JSONObject active = next("/active");
        // The activation report's uid is the login uid as well.
        assertEquals("dora", active.getString("uid"));

        SDKBase.CallFromLua("submitGameInfo", "{\"GameRoleID\":\"r7\",\"GameRoleName\":\"Hero\",\"ServerID\":\"\"}");
        JSONObject role = next("/role");
        assertEquals("dora", role.getString("openid"));
        assertEquals("r7", role.getString("uid"));
        assertEquals("Hero", role.getString("role"));
        // A ServerID sent as "" and a level never sent both arrive as "0", filled in by
        // SetGameRolePlugin.
        assertEquals("0", role.getString("server"));
        assertEquals("0", role.getString("level"));

        SDKBase.CallFromLua("pay", "{\"roleData\":{\"RoleID\":\"r7\"},\"orderData\":{\"CpOrderID\":\"cp-1\",\"Amount\":6.48}}");
        JSONObject pay = next("/pay");
        assertEquals("cp-1", pay.getString("billno"));
        // The price travels as float text, hence the tolerance rather than exact equality.
        assertEquals(6.48, pay.getDouble("price"), 1e-6);
        assertEquals("CNY", pay.getString("currency"));

        game.pause();
        JSONObject pause = next("/behavior");
        assertEquals("pause", pause.getString("aid"));
        // The pause report carries the uid remembered at login.
        assertEquals("dora", pause.getString("openid"));
        game.resume();
        assertEquals("resume", next("/behavior").getString("aid"));
        // Nothing else was posted: no node reports twice.
        assertNull(server.take());
    }
}

/*
 * Drives the ADP singleton against a local AdpServer and checks that each call sends a report to
 * the expected path, carrying the common fields and its own fields. ADP, AppConfig and Constant
 * hold static state that outlives a single test, so setUp resets it and points Constant.BASE_URL
 * at a fresh server. expect takes the server's reports one at a time, so its calls must follow the
 * order of the ADP calls. The last test fakes connectivity broadcasts to check that ADP's
 * NetworkReceiver writes the net type into AppConfig and is unregistered on exit.
 */
package com.sylaro.adplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sylaro.adplus.logic.AppConfig;
import com.sylaro.adplus.logic.Constant;
import com.sylaro.adplus.logic.NetworkReceiver;
import com.sylaro.adpserver.AdpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ADPTest {
    private static final String APPID = "demo-product";
    private AdpServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Exit comes first so that a registration left over from an earlier test does not carry
        // into this one; the receiver test shows that exit unregisters the NetworkReceiver.
        ADP.getInstance().exit();
        Constant.OAID = "";
        AppConfig.getInstance().setExtra_channelID("");
        // expect asserts this "unknown" as the net_type of every report.
        AppConfig.getInstance().setNetType("unknown");
        server = new AdpServer(APPID);
        // This must be set before any ADP call so that the reports go to this test's server.
        Constant.BASE_URL = server.getUrl();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        ADP.getInstance().exit();
        server.stop();
    }

    /**
     * The next report the server accepted (so its sign matched): its path, the common fields and
     * the given field pairs.
     */
    private void expect(String path, String... pairs) throws Exception {
        AdpServer.Report report = server.take();
        // A null report means the server accepted nothing more.
        assertNotNull(path + " not accepted", report);
        assertEquals(path, report.path);
        JSONObject f = report.fields;
        assertEquals(APPID, f.getString("productCode"));
        // Every report carries this same planCode, and the net type set in setUp.
        assertEquals("7302118845", f.getString("planCode"));
        assertEquals("unknown", f.getString("net_type"));
        // The pairs alternate between name and value. For example, "openid", "u1", "agent", "7"
        // checks openid=u1 and agent=7. An odd count throws an ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pairs.length; i += 2) {
            // The field name is used as the failure message, so a failing assertion names the
            // field.
            assertEquals(pairs[i], pairs[i + 1], f.getString(pairs[i]));
        }
    }

    @Test
    public void eachReportReachesItsPathSigned() throws Exception {
        ADP adp = ADP.getInstance();
        adp.init(activity, APPID);
        adp.account("u1", "7");
        adp.role("u1", "7", "r1", "Hero", "s1", "10", "2", "300");
        adp.pay("u1", "7", "r1", "Hero", "b1", "7", 648f, "CNY");
        adp.active("u1", "7", "u1");
        adp.setEvent("u1", "7", "u1", "a1", "f1");
        adp.behavior("u1", "pause", "");
        // Init without an OAID, with Constant.OAID reset to "", reports oaid as "0".
        expect("/init", "oaid", "0");
        expect("/account", "openid", "u1", "agent", "7");
        // role's third argument ("r1") is sent as uid, not the first one.
        expect("/role", "uid", "r1", "role", "Hero", "server", "s1", "level", "10", "vip", "2", "gold", "300");
        // The float 648f is sent as "648", with no decimal part.
        expect("/pay", "billno", "b1", "paytype", "7", "price", "648", "currency", "CNY");
        expect("/active", "openid", "u1", "agent", "7", "uid", "u1");
        expect("/event", "uid", "u1", "aid", "a1", "afid", "f1");
        // behavior sends its second argument as aid and its third as afid, even when the third is
        // empty.
        expect("/behavior", "openid", "u1", "aid", "pause", "afid", "");
    }

    @Test
    public void initFormsCarryOaidAndCallBack() throws Exception {
        ADP.getInstance().init(activity, APPID, "oaid-1");
        expect("/init", "oaid", "oaid-1");
        ADP.getInstance().init(activity, APPID, "oaid-2");
        // A second init with another OAID still reports the first one, so the first OAID given is
        // the one kept.
        expect("/init", "oaid", "oaid-1");
        ADP.getInstance().init(activity, APPID, "cps-9", true);
        // With the boolean set, the string is sent in the callback field.
        expect("/init", "huaweiCallBack", "cps-9");
    }

    @Test
    public void receiverKeepsNetTypeUntilExit() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        ADP.getInstance().init(activity, APPID);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        // The net type asserted below is this type name, so the name is written straight into the
        // field.
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        shadowOf(cm).setActiveNetworkInfo(mobile);
        broadcast(app);
        assertEquals("MOBILE", AppConfig.getInstance().getNetType());
        shadowOf(cm).setActiveNetworkInfo(null);
        broadcast(app);
        // With no active network, the receiver stores "none".
        assertEquals("none", AppConfig.getInstance().getNetType());

        ADP.getInstance().exit();
        assertEquals(0, receivers(app));
        ADP.getInstance().init(activity, APPID);
        // A second init after exit registers exactly one receiver, not a duplicate.
        assertEquals(1, receivers(app));
    }

    private static void broadcast(Application app) {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered on the main looper, so idling it runs the receiver before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int receivers(Application app) {
        int n = 0;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            // Only NetworkReceiver instances are counted; other registered receivers are ignored.
            n += w.broadcastReceiver instanceof NetworkReceiver ? 1 : 0;
        }
        return n;
    }
}

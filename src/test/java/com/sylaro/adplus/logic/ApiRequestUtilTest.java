/*
 * Checks the request building in ApiRequestUtil. The form body is data=...&sign=..., where data is
 * the Base64 of AES/ECB-encrypted JSON, URL-encoded; the request helper reverses this so that the
 * tests can read the JSON fields. The tests cover device fields that depend on READ_PHONE_STATE,
 * params that override common fields, the sorted link string and its sign, getIMEI, and
 * readFromStream. setUp gives AppConfig the application context and the app id before each test.
 */
package com.sylaro.adplus.logic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Base64;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.net.URLDecoder;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestUtilTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppConfig.getInstance().setContext(app);
        AppConfig.getInstance().setAppID("demo-product");
    }

    /**
     * Decrypts the data field of the request that getApiParameter builds.
     */
    private JSONObject request(HashMap<String, Object> params) throws Exception {
        String body = ApiRequestUtil.getApiParameter(params).toFormBody();
        // The data value lies between "data=" and "&sign=", so data must come first and sign must
        // follow it. It is URL-decoded because Base64's '+', '/' and '=' are escaped in a form
        // body.
        String data = URLDecoder.decode(body.substring("data=".length(), body.indexOf("&sign=")), "UTF-8");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // This key has to match the one used to encrypt the request, or doFinal fails.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("2972f0bf14944dbe".getBytes("UTF-8"), "AES"));
        return new JSONObject(new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8"));
    }

    @Test
    public void deviceFieldsFollowPhonePermission() throws Exception {
        JSONObject denied = request(null);
        // Without the phone permission, both device fields are "0".
        assertEquals("0", denied.getString("deviceId"));
        assertEquals("0", denied.getString("device_os"));

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        JSONObject first = request(null);
        assertEquals("Android", first.getString("device_os"));
        // Once the permission is granted, the device id is 16 characters long and is the same on
        // the next request.
        assertEquals(16, first.getString("deviceId").length());
        assertEquals(first.getString("deviceId"), request(null).getString("deviceId"));
    }

    @Test
    public void paramsReplaceCommonFields() throws Exception {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("platform", "9");
        // A param with the same name as a common field replaces the common value.
        assertEquals("9", request(params).getString("platform"));
    }

    @Test
    public void linkStringAndSign() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("b", "2");
        map.put("c", null);
        map.put("a", 1);
        // The keys come out sorted, a null value becomes an empty value, a non-string value
        // becomes its text, and no '&' is left at the end.
        assertEquals("a=1&b=2&c=", ApiRequestUtil.createLinkString(map));
        // The sign is a 32-hex-digit digest taken over the map, so any change to the link string
        // or to the signing changes this value.
        assertEquals("3363d4e58cb8a377eefbef214ac5086f", ApiRequestUtil.getSign(map));
        assertEquals("", ApiRequestUtil.createLinkString(new HashMap<String, Object>()));
    }

    @Test
    public void imeiIsTheDeviceIdOrZero() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With the permission granted but no device id on the telephony shadow, getIMEI gives "0".
        assertEquals("0", ApiRequestUtil.getIMEI(app, 0));
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
        assertEquals("861234567890123", ApiRequestUtil.getIMEI(app, 1));
    }

    @Test
    public void readFromStreamReadsPastItsBuffer() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 50; i++) {
            sb.append("line ").append(i).append('\n');
        }
        String text = sb.toString();
        // The 50 lines make 390 bytes, which must come back exactly as written, newlines included.
        assertEquals(text, ApiRequestUtil.readFromStream(new ByteArrayInputStream(text.getBytes())));
    }
}

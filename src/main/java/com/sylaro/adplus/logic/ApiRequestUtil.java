/*
 * Builds the signed, encrypted parameter pair sent with API requests. getApiParameter fills a map
 * with app, device and screen fields, caching most device identifiers in storage through
 * ADPSdkUtils on first use, and then lays the caller's values over them. It serializes the map to
 * JSON, encrypts it with the key from AppConfig, and adds an MD5 signature from getSign. getSign
 * hashes the key-sorted query string from createLinkString plus that same key. getADID reads an ad
 * identifier from a bundled asset using readFromStream. Without the phone permission, most
 * identifiers are sent as "0".
 */
package com.sylaro.adplus.logic;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.sylaro.lib.jkhttp.Parameter;
import com.sylaro.lib.utility.CryptUtils;
import com.sylaro.lib.utility.LogHelper;
import com.sylaro.lib.utility.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class ApiRequestUtil {

    private static final String TAG = "ADP";

    /**
     * Joins entries as key=value pairs in ascending key order, so the result does not depend on
     * HashMap iteration order. A null value is logged and contributes an empty value. Example:
     * {b=2, a=1} gives "a=1&b=2"; an empty map gives "".
     */
    public static String createLinkString(HashMap<String, Object> map) {
        String prestr = "";
        List<String> keys = new ArrayList<String>(map.keySet());
        Collections.sort(keys);
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = "";
            if (map.get(key) == null) {
                LogHelper.e(TAG, "缺少参数: " + key);
            } else {
                value = map.get(key).toString();
            }
            if (i == keys.size() - 1) {// 拼接时，不包括最后一个&字符
                prestr = prestr + key + "=" + value;
            } else {
                prestr = prestr + key + "=" + value + "&";
            }
        }
        return prestr;
    }

    /**
     * Failures while reading device or package info are logged and skipped, so the map may lack
     * fields, but a parameter is still returned.
     */
    public static Parameter getApiParameter(HashMap<String, Object> mapParams) {
        String data = "";
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("productCode", AppConfig.getInstance().getAppID());
        map.put("platform", "1");
        map.put("sdkVersion", "1.0.0");
        try {
            if (ADPSdkUtils.checkPhonePermission(AppConfig.getInstance().getContext())) {
                // The device id is created once by createRandom(16) and then reused from storage,
                // so it stays the same across calls.
                if (ADPSdkUtils.getString(AppConfig.getInstance().getContext(), "deviceId").isEmpty()) {
                    String deviceId = ADPSdkUtils.createRandom(16);
                    map.put("deviceId", deviceId);
                    ADPSdkUtils.saveString(AppConfig.getInstance().getContext(), "deviceId", deviceId);
                } else {
                    map.put("deviceId", ADPSdkUtils.getString(AppConfig.getInstance().getContext(), "deviceId"));
                }

                // android_id is read from Settings.Secure only when nothing is stored yet; later
                // calls use the stored value.
                if (ADPSdkUtils.getString(AppConfig.getInstance().getContext(), "android_id").isEmpty()) {
                    map.put("android_id", Settings.Secure.getString(AppConfig.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID));
                    ADPSdkUtils.saveString(AppConfig.getInstance().getContext(), "android_id", Settings.Secure.getString(AppConfig.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID));
                } else {
                    map.put("android_id", ADPSdkUtils.getString(AppConfig.getInstance().getContext(), "android_id"));
                }

                // imsi is filled from the stored android_id value, not from the telephony service.
                // On the first call this relies on the block above having already saved
                // android_id.
                if (ADPSdkUtils.getString(AppConfig.getInstance().getContext(), "imsi").isEmpty()) {
                    map.put("imsi", ADPSdkUtils.getString(AppConfig.getInstance().getContext(), "android_id"));
                    ADPSdkUtils.saveString(AppConfig.getInstance().getContext(), "imsi", ADPSdkUtils.getString(AppConfig.getInstance().getContext(), "android_id"));
                } else {
                    map.put("imsi", ADPSdkUtils.getString(AppConfig.getInstance().getContext(), "android_id"));
                }

                // When Constant.OAID is empty, the literal "0" is stored and sent instead. Once a
                // value is stored, it is not refreshed from Constant.OAID.
                if (ADPSdkUtils.getString(AppConfig.getInstance().getContext(), "oaid").isEmpty()) {
                    map.put("oaid", Constant.OAID.equals("") ? "0" : Constant.OAID);
                    ADPSdkUtils.saveString(AppConfig.getInstance().getContext(), "oaid", Constant.OAID.equals("") ? "0" : Constant.OAID);
                } else {
                    map.put("oaid", ADPSdkUtils.getString(AppConfig.getInstance().getContext(), "oaid"));
                }

                // Android 10 及以上用 oaid 代替 imei
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // imei1 and imei2 are not set on this branch. Because this reads storage, it
                    // relies on the oaid block above having saved a value.
                    map.put("imei", ADPSdkUtils.getString(AppConfig.getInstance().getContext(), "oaid"));
                    map.put("idfa", ADPSdkUtils.getString(AppConfig.getInstance().getContext(), "oaid"));
                } else {
                    // Below Q, the TelephonyManager device id is cached as imei on first use, and
                    // imei1, imei2 and idfa all repeat that stored value.
                    if (ADPSdkUtils.getString(AppConfig.getInstance().getContext(), "imei").isEmpty()) {
                        TelephonyManager tm = (TelephonyManager) AppConfig.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
                        map.put("imei", tm.getDeviceId());
                        ADPSdkUtils.saveString(AppConfig.getInstance().getContext(), "imei", tm.getDeviceId());
                        map.put("imei1", ADPSdkUtils.getString(AppConfig.getInstance().getContext(), "imei"));
                        map.put("imei2", ADPSdkUtils.getString(AppConfig.getInstance().getContext(), "imei"));

                        map.put("idfa", ADPSdkUtils.getString(AppConfig.getInstance().getContext(), "imei"));
                    } else {
                        map.put("imei", ADPSdkUtils.getString(AppConfig.getInstance().getContext(), "imei"));
                        map.put("imei1", ADPSdkUtils.getString(AppConfig.getInstance().getContext(), "imei"));
                        map.put("imei2", ADPSdkUtils.getString(AppConfig.getInstance().getContext(), "imei"));
                        map.put("idfa", ADPSdkUtils.getString(AppConfig.getInstance().getContext(), "imei"));
                    }
                }

                map.put("device_os", "Android");
                map.put("device_os_v", String.valueOf(Build.VERSION.SDK_INT));
                map.put("deviceName", Build.MODEL);
                map.put("os_language", Locale.getDefault().getLanguage());
                map.put("country_code", "1");
            } else {
                // Without the permission, identifiers are sent as "0", except oaid, which follows
                // the same caching as above. country_code is "1" on both branches.
                map.put("deviceId", "0");
                map.put("imsi", "0");
                map.put("android_id", "0");
                if (ADPSdkUtils.getString(AppConfig.getInstance().getContext(), "oaid").isEmpty()) {
                    map.put("oaid", Constant.OAID.equals("") ? "0" : Constant.OAID);
                    ADPSdkUtils.saveString(AppConfig.getInstance().getContext(), "oaid", Constant.OAID.equals("") ? "0" : Constant.OAID);
                } else {
                    map.put("oaid", ADPSdkUtils.getString(AppConfig.getInstance().getContext(), "oaid"));
                }
                map.put("imei", "0");
                map.put("idfa", "0");
                map.put("device_os", "0");
                map.put("device_os_v", "0");
                map.put("deviceName", "0");
                map.put("os_language", "0");
                map.put("country_code", "1");
            }

            // 获取屏幕尺寸
            WindowManager wm = (WindowManager) AppConfig.getInstance().getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);

            map.put("screen_height", String.valueOf(displayMetrics.heightPixels));
            map.put("screen_width", String.valueOf(displayMetrics.widthPixels));
            // The value sent is DisplayMetrics.density, the scale factor such as 2.0, not
            // densityDpi.
            map.put("dpi", String.valueOf(displayMetrics.density));
            map.put("ismobiledevice", "1");

            // 获取ADID
            map.put("planCode", getADID(AppConfig.getInstance().getContext()));

            //获取华为所需的callBackID
            if (!AppConfig.getInstance().getExtra_channelID().equals("")) {
                // The extra channel id is added only when it is non-empty; otherwise
                // huaweiCallBack is left out of the map.
                Log.d("adp", "  huaweiCallBack: " + AppConfig.getInstance().getExtra_channelID());
                map.put("huaweiCallBack", AppConfig.getInstance().getExtra_channelID());
            }

            Log.d("adp", " imei: " + map.get("imei") + " imei1: " + map.get("imei1") + " imei2: " + map.get("imei2") + "  oaid:" + map.get("oaid"));
        } catch (Exception ignor) {
            LogHelper.w(TAG, "error,but can be ignor.", ignor);
        }

        // A separate try, so a package lookup failure does not discard the device fields gathered
        // above.
        try {
            map.put("gameVersion", AppConfig.getInstance().getContext().getPackageManager().getPackageInfo(AppConfig.getInstance().getContext().getPackageName(), 0).versionName);
            map.put("package_name", AppConfig.getInstance().getContext().getPackageName());
        } catch (Exception ignor) {
            LogHelper.w(TAG, "error,but can be ignor.", ignor);
        }

        map.put("net_type", AppConfig.getInstance().getNetType());

        // time is a Long, so each call produces a different sign and ciphertext.
        map.put("time", System.currentTimeMillis());

        // Caller values overwrite defaults that share a key, including time or deviceId.
        if (mapParams != null) {
            for (String key : mapParams.keySet()) {
                map.put(key, mapParams.get(key));
            }
        }

        // The JSON is built from the same final map that getSign uses, so the signed fields match
        // the encrypted ones.
        JSONObject jsonObj = new JSONObject();
        for (String key : map.keySet()) {
            try {
                jsonObj.put(key, map.get(key));
            } catch (Exception ignor) {
                LogHelper.w(TAG, "param to json error", ignor);
            }
        }

        try {
            // Encryption failures are only logged. data then stays "" (or whatever the call
            // returned), and the request is still built.
            data = CryptUtils.encryptAES(jsonObj.toString(), AppConfig.getInstance().generateCryptKey());
            if (data == null || TextUtils.isEmpty(data)) {
                LogHelper.e(TAG, "encrypt api jsonData error:result is null or empty.");
            }
        } catch (Exception ignor) {
            LogHelper.w(TAG, "encrypt api data error", ignor);
        }

        // The sign is computed over the plaintext map, not over the encrypted data.
        String sign = getSign(map);

        return new Parameter.Builder().addParameter("data", data)
                .addParameter("sign", sign).build();
    }

    /**
     * Example: map {a=1, b=2} with key K hashes "a=1&b=2&K", and the MD5 result is lowercased.
     */
    public static String getSign(HashMap<String, Object> mapSign) {
        String strData = createLinkString(mapSign) + "&" + AppConfig.getInstance().generateCryptKey();
        String signRet = Utils.md5(strData).toLowerCase(Locale.ENGLISH);
        if (signRet == null || TextUtils.isEmpty(signRet)) {
            LogHelper.e(TAG, "getSing error:result is null or empty.");
        }
        return signRet;
    }


    /**
     * 获取ADID，读取失败时返回 "unknow"
     */
    public static String getADID(Context context) {

        // The asset's entire contents become the id, untrimmed. If reading fails partway,
        // readFromStream returns the text read so far.
        String adId = "unknow";
        InputStream inputStream;
        try {
            inputStream = context.getAssets().open("quickgame_sdk/ad_id.txt");
            adId = readFromStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            Log.e("adp", "ad_id.txt is not exist :" + e.toString());
        }

        return adId;

    }


    /**
     * 获取设备 IMEI（getDeviceId 的结果，为空时返回 "0"）；slotId 仅用于调用 getImei
     */
    public static String getIMEI(Context context, int slotId) {
        // The reflective getImei result is discarded; that call only decides which path runs. If
        // it throws, the catch returns getDeviceId as is, possibly null. The success path maps a
        // null to "0".
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = null;
        try {

            Method method = manager.getClass().getMethod("getImei", int.class);
            imei = (String) method.invoke(manager, slotId);

            imei = manager.getDeviceId() == null ? "0" : manager.getDeviceId();
        } catch (Exception e) {
            imei = manager.getDeviceId();
        }
        return imei;
    }

    public static String readFromStream(InputStream inputStream) {

        StringBuffer sb = new StringBuffer();

        // Reads in 100-byte chunks until read returns -1. On IOException the stack trace is
        // printed and the text read so far is returned. The stream is not closed here; the caller
        // closes it.
        byte[] bytes = new byte[100];
        int len = -1;
        try {

            // 循环读取
            while ((len = inputStream.read(bytes)) != -1) {

                // 追加到 StringBuffer 中
                sb.append(new String(bytes, 0, len, "utf-8"));

            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        // 返回字符串
        return sb.toString();

    }

}

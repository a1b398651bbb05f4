/*
 * One eagerly built instance holds these settings in memory only, so each starts over with the
 * process: extra_channelID as "", and netType as "unknown" until NetworkReceiver first fires.
 */
package com.sylaro.adplus.logic;

import android.content.Context;

import com.sylaro.lib.utility.Utils;

/**
 * Process-wide settings of ADP: the context and app ID of the last init, and the net type that
 * NetworkReceiver keeps up to date.
 */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();

    private Context context;
    private String appID;
    private String extra_channelID = "";
    private String netType = "unknown";

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getExtra_channelID() {
        return extra_channelID;
    }

    public void setExtra_channelID(String extra_channelID) {
        this.extra_channelID = extra_channelID;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    /**
     * The AES key and sign salt: the first 16 characters of the app ID's MD5 (lower-case hex).
     */
    public String generateCryptKey() {
        // Needs setAppID first, since a null appID makes Utils.md5 throw NullPointerException. The
        // 16 hex characters are 16 UTF-8 bytes, exactly an AES-128 key for CryptUtils.encryptAES.
        return Utils.md5(appID).substring(0, 16);
    }
}

/*
 * Broadcast receiver that refreshes AppConfig's net type on every delivery; until the first
 * delivery, AppConfig still reports "unknown".
 */
package com.sylaro.adplus.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Keeps AppConfig's net type: the active network's type name (for example "WIFI"), or "none"
 * without one.
 */
public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null active network means no connection at all, so "none" is stored instead of a type
        // name.
        AppConfig.getInstance().setNetType(info == null ? "none" : info.getTypeName());
    }
}

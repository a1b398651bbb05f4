/*
 * Singleton facade over an ad-tracking client: one of the init overloads stores the context and
 * app id in AppConfig, registers a connectivity receiver and then starts Connect. The reporting
 * methods only forward their arguments to Connect. exit unregisters the receiver through the
 * context kept in AppConfig. The receiver is held in a static field, so repeated init calls
 * register it once until exit clears it.
 */
package com.sylaro.adplus;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.sylaro.adplus.logic.AppConfig;
import com.sylaro.adplus.logic.Connect;
import com.sylaro.adplus.logic.Constant;
import com.sylaro.adplus.logic.NetworkReceiver;
import com.sylaro.lib.utility.LogHelper;

public class ADP {
    private static final String TAG = "adp";
    /**
     * Created lazily by getInstance.
     */
    private static ADP instance;
    /**
     * Static and shared by all init calls; non-null means a receiver is currently registered.
     */
    private static NetworkReceiver mNetworkReceiver = null;

    private ADP() {
    }

    /**
     * The second null check inside the lock keeps two racing threads from each creating an
     * instance.
     */
    public static ADP getInstance() {
        if (instance == null) {
            synchronized (ADP.class) {
                if (instance == null) {
                    instance = new ADP();
                }
            }
        }
        return instance;
    }

    public void initMSA(Application application) {
    }

    /**
     * Connect.init runs last, after the context, app id, receiver and OAID have been set.
     */
    public void init(Activity context, String appid, String OAID) {
        AppConfig.getInstance().setContext(context);
        AppConfig.getInstance().setAppID(appid);
        registerNetworkReceiver(context);
        Constant.OAID = OAID;
        Connect.getInstance().init();
    }

    public void init(Activity context, String appid) {
        AppConfig.getInstance().setContext(context);
        AppConfig.getInstance().setAppID(appid);
        registerNetworkReceiver(context);
        // The OAID is looked up on the device here and is "0" when none is available.
        Constant.OAID = getXWOAID(context);
        Connect.getInstance().init();
    }

    /**
     * This overload also records cpscode as the extra channel id and leaves Constant.OAID as it
     * is.
     */
    public void init(Context context, String appid, String cpscode,boolean isreg) {
        AppConfig.getInstance().setContext(context);
        AppConfig.getInstance().setAppID(appid);
        AppConfig.getInstance().setExtra_channelID(cpscode);
        registerNetworkReceiver(context);
        Connect.getInstance().init();
    }

    /**
     * This and the following reporting methods pass their arguments unchanged to the Connect
     * singleton.
     */
    public void account(String openid,String agent) {
        Connect.getInstance().account(openid, agent);
    }

    public void role(String openid,String agent,String uid,String role,String server,String level,String vip,String gold) {
        Connect.getInstance().role(openid,agent,uid,role,server,level,vip,gold);
    }

    public void pay(String openid,String agent,String uid,String role,String billno,String paytype,float price,String currency) {
        Connect.getInstance().pay(openid,agent,uid,role,billno,paytype,price,currency);
    }

    public void active(String openid,String agent,String uid) {
        Connect.getInstance().activation(openid,agent,uid);
    }

    public void setEvent(String openid,String agent,String uid,String aid,String afid) {
        Connect.getInstance().setEvent(openid,agent,uid,aid,afid);
    }

    public void behavior(String openid,String aid,String afid) {
        Connect.getInstance().behavior(openid,aid,afid);
    }

    /**
     * Unregistering also resets the receiver field, so a later init registers a fresh one.
     */
    public void exit() {
        unregisterNetworkReceiver();
    }

    private void registerNetworkReceiver(Context context) {
        try {
            if (context != null) {
                // A receiver already present means registration is skipped, so repeated init calls
                // don't register twice.
                if (mNetworkReceiver == null) {
                    mNetworkReceiver = new NetworkReceiver();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    context.registerReceiver(mNetworkReceiver, filter);
                }
            }
        } catch (Exception ignor) {
            LogHelper.w(TAG,"registerNetworkReceiver,but can be ignored.",ignor);
        }
    }

    private void unregisterNetworkReceiver() {
        try {
            // Uses the context stored in AppConfig by init, which is the context the receiver was
            // registered on.
            if (AppConfig.getInstance().getContext() != null) {
                if (mNetworkReceiver != null) {
                    try {
                        AppConfig.getInstance().getContext().unregisterReceiver(mNetworkReceiver);
                        mNetworkReceiver = null;
                    } catch (Exception e) {
                        // Cleared even when unregistering throws, so the next init registers again
                        // instead of skipping.
                        mNetworkReceiver = null;
                    }
                }
            }
        } catch (Exception ignor) {
            LogHelper.w(TAG,"unregisterNetworkReceiver,but can be ignored.",ignor);
        }
    }

    /**
     * Returns "0" when the OAID is empty or the lookup throws; getOAID is called twice, once to
     * test and once to read.
     */
    public static String getXWOAID(Context context) {
        String oaid = "0";
        try {
            // A null OAID would make isEmpty throw, which the catch turns into "0".
            if (!DeviceIdentifier.getOAID(context).isEmpty()) {
                oaid = DeviceIdentifier.getOAID(context);
                Log.d("quickgame", " getXWOAID: " + oaid);
            } else {
                Log.d("quickgame", " getXWOAID isempty ");
            }
        } catch (Exception ex) {
            Log.e("quickgame", " getXWOAID: ex");
            ex.printStackTrace();
            oaid = "0";
        }
        return oaid;
    }
}

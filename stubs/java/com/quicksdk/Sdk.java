/*
 * Stand-in for the channel SDK's core (no registry serves it): init, the lifecycle calls that the
 * plug-ins see, exit, and the privacy prompt.
 */
package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.fenrotec.plugin.PluginManager;
import com.fenrotec.plugin.PluginNode;

public class Sdk {
    private static final Sdk instance = new Sdk();

    public static Sdk getInstance() {
        return instance;
    }

    /**
     * Loads the plug-ins, once per process.
     */
    public void onCreate(Activity activity) {
        PluginManager.getInstance().loadPlugins();
    }

    /**
     * Fails, through the init notifier, when the product code or key is empty.
     */
    public void init(Activity activity, String productCode, String productKey) {
        if (productCode.isEmpty() || productKey.isEmpty()) {
            QuickSDK.getInstance().getInitNotifier().onFailed("product code or key is empty", "");
            return;
        }
        PluginManager.getInstance().callPlugins(PluginNode.BEFORE_INIT, activity, productCode, productKey);
        QuickSDK.getInstance().getInitNotifier().onSuccess();
    }

    public void onResume(Activity activity) {
        PluginManager.getInstance().callPlugins(PluginNode.ON_RESUME, activity);
    }

    public void onPause(Activity activity) {
        PluginManager.getInstance().callPlugins(PluginNode.ON_PAUSE, activity);
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    /**
     * With no exit dialog of the channel's own, exiting is always confirmed.
     */
    public void exit(Activity activity) {
        QuickSDK.getInstance().getExitNotifier().onSuccess();
    }

    public void showPrivace(Activity activity, final BaseCallBack callBack) {
        new AlertDialog.Builder(activity)
                .setTitle("Privacy")
                .setMessage("To play, please agree to the privacy policy: the game and its partners"
                        + " use your device and account data for sign-in, payment and ad attribution.")
                .setCancelable(false)
                .setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onSuccess();
                    }
                })
                .setNegativeButton("Disagree", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onFailed();
                    }
                })
                .show();
    }
}

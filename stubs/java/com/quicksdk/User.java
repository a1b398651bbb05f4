/*
 * Stand-in for the channel's sign-in (no registry serves it). The account is the name typed into
 * a dialog; the accounts that signed in on this device are kept in SharedPreferences.
 */
package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.fenrotec.plugin.PluginManager;
import com.fenrotec.plugin.PluginNode;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final String PREFS_NAME = "quicksdk_accounts";
    private static final User instance = new User();

    private UserInfo current;

    public static User getInstance() {
        return instance;
    }

    public void login(final Activity activity) {
        final EditText name = new EditText(activity);
        name.setId(android.R.id.edit);
        name.setHint("Account");
        new AlertDialog.Builder(activity)
                .setTitle("Sign in")
                .setView(name)
                .setCancelable(false)
                .setPositiveButton("Login", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        signIn(activity, name.getText().toString().trim());
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        QuickSDK.getInstance().getLoginNotifier().onCancel();
                    }
                })
                .show();
    }

    /**
     * The first sign-in of a name on this device registers it. Signing in while another account
     * is signed in is an account switch.
     */
    private void signIn(Activity activity, String uid) {
        if (uid.isEmpty()) {
            QuickSDK.getInstance().getLoginNotifier().onFailed("account name is empty", "");
            return;
        }
        UserInfo userInfo = new UserInfo(uid, UUID.randomUUID().toString());
        SharedPreferences accounts = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (!accounts.contains(uid)) {
            accounts.edit().putLong(uid, System.currentTimeMillis()).apply();
            PluginManager.getInstance().callPlugins(PluginNode.REGIST_SUCCESS, activity, userInfo);
        }
        PluginManager.getInstance().callPlugins(PluginNode.AFTER_LOGIN, activity, userInfo);
        boolean switched = current != null && !current.getUID().equals(uid);
        current = userInfo;
        if (switched) {
            QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(userInfo);
        } else {
            QuickSDK.getInstance().getLoginNotifier().onSuccess(userInfo);
        }
    }

    public void logout(Activity activity) {
        current = null;
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean isCreate) {
        PluginManager.getInstance().callPlugins(PluginNode.SET_GAME_ROLE, activity, info, isCreate);
    }
}

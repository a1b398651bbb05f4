/*
 * Gates app start on a one-time privacy consent. show first checks a persisted flag through
 * hasAgreed and, if it is set, runs the continuation at once. Otherwise it asks the SDK to display
 * its privacy prompt. On success it records agreement with markAgreed and then continues; on
 * failure it ends the process through exitApp. The flag lives in a private SharedPreferences file,
 * so consent survives restarts.
 */
package com.beltavo.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Sdk;

public class ConfirmPrivacy {
    private static final String PREFS_NAME = "demo_privacy";
    private static final String KEY_AGREED = "agreed";

    public static boolean hasAgreed(Context context) {
        if (context == null) {
            return false;
        }
        // A null context counts as not agreed, and a missing key defaults to false.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_AGREED, false);
    }

    public static void markAgreed(Context context) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(KEY_AGREED, true)
                .apply();
    }

    public static void show(final Activity activity, final Runnable onAgree) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (hasAgreed(activity)) {
            if (onAgree != null) {
                onAgree.run();
            }
            return;
        }

        Sdk.getInstance().showPrivace(activity, new BaseCallBack() {
            @Override
            public void onSuccess(Object... objects) {
                markAgreed(activity);
                if (onAgree != null) {
                    onAgree.run();
                }
            }

            @Override
            public void onFailed(Object... objects) {
                exitApp(activity);
            }
        });
    }

    public static void exitApp(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        // The process is killed even when the activity is null or already finishing.
        Process.killProcess(Process.myPid());
    }
}

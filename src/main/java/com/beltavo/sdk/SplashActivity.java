/*
 * Splash screen that, once the SDK splash stops, opens MainActivity directly when consent is
 * already stored, or through the privacy prompt otherwise.
 */
package com.beltavo.sdk;

import android.content.Intent;
import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

public class SplashActivity extends QuickSdkSplashActivity {
    @Override
    public void onSplashStop() {
        if (ConfirmPrivacy.hasAgreed(this)) {
            enterMainActivity();
            return;
        }

        ConfirmPrivacy.show(this, new Runnable() {
            @Override
            public void run() {
                enterMainActivity();
            }
        });
    }

    private void enterMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return to it.
        finish();
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }
}

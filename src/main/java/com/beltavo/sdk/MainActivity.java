/*
 * Hosts the game and drives one SDKChenRuiAndroid bridge through the activity lifecycle. onCreate
 * builds the bridge, hands it this activity and only then lets it create. Every later callback
 * runs the platform's handling first and the bridge's after, so the bridge always acts on an
 * activity the platform has already moved to the new state.
 */
package com.beltavo.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.beltavo.sdk.SDKMgr.SDKChenRuiAndroid;

/**
 * The game's activity. It creates the channel bridge and passes every lifecycle call on to it
 * after the platform's own.
 */
public class MainActivity extends Activity {
    private SDKChenRuiAndroid sdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built fresh for each activity instance; sdk is null until here, so the other callbacks
        // rely on the platform calling onCreate first.
        sdk = new SDKChenRuiAndroid();
        sdk.setActivity(this);
        sdk.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdk.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdk.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdk.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdk.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdk.onNewIntent(intent);
    }
}

/*
 * Not an assertion test: it launches the app through its launcher intent, lets the splash run out
 * on Robolectric's main looper, and prints the dialog left on screen for a person to read.
 */
package com.beltavo.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * Starts the app as the launcher would and prints what the screen shows once the splash ends.
 * Run it with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest; if no activity is marked for launch it is
        // null, and the next line throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        System.out.println("Launching " + launch.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        System.out.println("Splash shown; waiting for it to end");
        // Advancing the looper clock by 2 seconds runs the splash's delayed steps;
        // SplashActivityTest shows 1.5 seconds already suffice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // With no stored consent, the latest dialog is the privacy prompt.
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog screen = shadowOf(prompt);
        System.out.println("== " + screen.getTitle() + " ==");
        System.out.println(screen.getMessage());
        System.out.println("[" + prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]   ["
                + prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "]");
    }
}

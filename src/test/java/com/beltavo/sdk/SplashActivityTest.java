/*
 * Checks the privacy gate at startup. After the splash, a non-cancelable prompt either stores
 * consent and opens MainActivity or kills the process, and stored consent skips the prompt
 * altogether.
 */
package com.beltavo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private SplashActivity endSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 1.5 seconds of looper time is enough for the splash to end and for the prompt or the
        // next activity to appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return splash;
    }

    private void answerPrompt(int button) {
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Checked on every prompt, so back or an outside tap can never bypass the choice.
        assertFalse(shadowOf(prompt).isCancelable());
        prompt.getButton(button).performClick();
        // Lets the click's posted work run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void agreeStoresConsentAndOpensTheGame() {
        SplashActivity splash = endSplash();
        // Consent is not stored before the answer, so the prompt shows on a fresh install.
        assertFalse(ConfirmPrivacy.hasAgreed(splash));
        answerPrompt(DialogInterface.BUTTON_POSITIVE);

        assertTrue(ConfirmPrivacy.hasAgreed(splash));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void disagreeEndsTheApp() {
        SplashActivity splash = endSplash();
        answerPrompt(DialogInterface.BUTTON_NEGATIVE);

        // Disagreeing kills this process as well as finishing the splash, and leaves no consent
        // behind for the next start.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(splash.isFinishing());
        assertFalse(ConfirmPrivacy.hasAgreed(splash));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void storedConsentSkipsThePrompt() {
        ConfirmPrivacy.markAgreed(RuntimeEnvironment.getApplication());
        SplashActivity splash = endSplash();

        // No dialog was ever created, not merely dismissed.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Stand-in for the channel SDK (no registry serves it): the answer to a sign-out.
 */
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}

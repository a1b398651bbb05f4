/*
 * Stand-in for the channel SDK (no registry serves it): the answer to Sdk.exit.
 */
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}

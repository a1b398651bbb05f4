/*
 * Stand-in for the channel SDK (no registry serves it): the answer to Sdk.init.
 */
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}

/*
 * Stand-in for the channel SDK (no registry serves it): the answer to a sign-in that replaces the signed-in account.
 */
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface SwitchAccountNotifier {
    void onSuccess(UserInfo userInfo);

    void onFailed(String message, String trace);

    void onCancel();
}

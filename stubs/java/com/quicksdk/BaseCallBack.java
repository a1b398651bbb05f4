/*
 * Stand-in for the channel SDK (no registry serves it): a callback with a success and a failure
 * branch, as the privacy prompt answers.
 */
package com.quicksdk;

public interface BaseCallBack {
    void onSuccess(Object... objects);

    void onFailed(Object... objects);
}

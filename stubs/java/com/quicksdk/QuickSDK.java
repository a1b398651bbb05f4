/*
 * Stand-in for the channel SDK (no registry serves it): holds the notifiers that the game
 * registers and that the other stand-in classes answer through.
 */
package com.quicksdk;

import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

public class QuickSDK {
    private static final QuickSDK instance = new QuickSDK();

    private InitNotifier initNotifier;
    private LoginNotifier loginNotifier;
    private LogoutNotifier logoutNotifier;
    private SwitchAccountNotifier switchAccountNotifier;
    private PayNotifier payNotifier;
    private ExitNotifier exitNotifier;

    public static QuickSDK getInstance() {
        return instance;
    }

    public void setInitNotifier(InitNotifier notifier) { initNotifier = notifier; }
    public void setLoginNotifier(LoginNotifier notifier) { loginNotifier = notifier; }
    public void setLogoutNotifier(LogoutNotifier notifier) { logoutNotifier = notifier; }
    public void setSwitchAccountNotifier(SwitchAccountNotifier notifier) { switchAccountNotifier = notifier; }
    public void setPayNotifier(PayNotifier notifier) { payNotifier = notifier; }
    public void setExitNotifier(ExitNotifier notifier) { exitNotifier = notifier; }

    InitNotifier getInitNotifier() { return initNotifier; }
    LoginNotifier getLoginNotifier() { return loginNotifier; }
    LogoutNotifier getLogoutNotifier() { return logoutNotifier; }
    SwitchAccountNotifier getSwitchAccountNotifier() { return switchAccountNotifier; }
    PayNotifier getPayNotifier() { return payNotifier; }
    ExitNotifier getExitNotifier() { return exitNotifier; }

    /**
     * This channel has no exit dialog of its own: the game shows its own.
     */
    public boolean isShowExitDialog() {
        return false;
    }
}

/*
 * Stand-in for the channel's billing (no registry serves it). No money moves here: every payment
 * answers unpaid, unless a test's own call to setPaid makes it answer paid.
 */
package com.quicksdk;

import android.app.Activity;

import com.fenrotec.plugin.PluginManager;
import com.fenrotec.plugin.PluginNode;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import java.util.UUID;

public class Payment {
    private static final Payment instance = new Payment();
    private static boolean paid = false;

    public static Payment getInstance() {
        return instance;
    }

    /**
     * For tests only: whether the stand-in billing answers paid.
     */
    public static void setPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    /**
     * The plug-ins see the order before the channel answers.
     */
    public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
        PluginManager.getInstance().callPlugins(PluginNode.BEFOER_CHANNEL_PAY, activity, order, role);
        if (paid) {
            QuickSDK.getInstance().getPayNotifier().onSuccess(UUID.randomUUID().toString(),
                    order.getCpOrderID(), order.getExtrasParams());
        } else {
            QuickSDK.getInstance().getPayNotifier().onFailed(order.getCpOrderID(),
                    "no billing service on this device", "");
        }
    }
}

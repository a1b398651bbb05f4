/*
 * Before the channel takes payment, reports the order to ADP with the last login uid, the role and
 * the amount in CNY.
 */
package com.fenrotec.plugin.bytedance;

import com.fenrotec.plugin.IPlugin;
import com.qk.plugin.gravityengine.Utiles;
import com.quicksdk.Extend;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.sylaro.adplus.ADP;

//支付插件，渠道支付前上报订单
public class OnPayPlugin
implements IPlugin{

    /**
     * args: activity, OrderInfo, GameRoleInfo. The channel type is both the agent and the pay type.
     */
    @Override
    public void callPlugin(Object ... args) {
        OrderInfo order = (OrderInfo) args[1];
        GameRoleInfo role = (GameRoleInfo) args[2];
        // The channel type as text, e.g. 240 becomes "240"; it fills both agent and paytype.
        String agent = String.valueOf(Extend.getInstance().getChannelType());
        ADP.getInstance().pay(AfterLoginPlugin.openid, agent, role.getGameRoleID(), role.getGameRoleName(),
                order.getCpOrderID(), agent, Utiles.dealMoneyWithFloat(order.getAmount()), "CNY");
    }
}

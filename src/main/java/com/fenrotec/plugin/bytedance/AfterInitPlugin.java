/*
 * Starts ADP with the game's activity and the channel product code, taken from args[0] and
 * args[1]; any other argument order fails the casts with ClassCastException.
 */
package com.fenrotec.plugin.bytedance;

import android.app.Activity;

import com.fenrotec.plugin.IPlugin;
import com.sylaro.adplus.ADP;

//初始化插件，ADP 的 appid 即渠道的 productCode
public class AfterInitPlugin
implements IPlugin{

    /**
     * args: activity, productCode, productKey.
     */
    @Override
    public void callPlugin(Object ... args) {
        ADP.getInstance().init((Activity) args[0], (String) args[1]);
    }
}

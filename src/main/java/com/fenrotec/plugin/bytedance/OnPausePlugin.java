/*
 * When the game pauses, reports a "pause" behavior for the last logged-in uid, or "" before any
 * login.
 */
package com.fenrotec.plugin.bytedance;

import com.fenrotec.plugin.IPlugin;
import com.sylaro.adplus.ADP;

//暂停插件，上报 pause 行为
public class OnPausePlugin
implements IPlugin{

    /**
     * args: activity.
     */
    @Override
    public void callPlugin(Object ... args) {
        ADP.getInstance().behavior(AfterLoginPlugin.openid, "pause", "");
    }
}

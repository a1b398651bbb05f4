/*
 * When the game resumes, reports a "resume" behavior; a resume before any login reports openid "".
 */
package com.fenrotec.plugin.bytedance;

import com.fenrotec.plugin.IPlugin;
import com.sylaro.adplus.ADP;

//返回游戏插件，上报 resume 行为
public class OnResumePlugin
implements IPlugin{

    /**
     * args: activity.
     */
    @Override
    public void callPlugin(Object ... args) {
        ADP.getInstance().behavior(AfterLoginPlugin.openid, "resume", "");
    }
}

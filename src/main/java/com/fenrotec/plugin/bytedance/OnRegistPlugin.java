/*
 * Reports a newly registered channel account to ADP, with the channel type as agent.
 */
package com.fenrotec.plugin.bytedance;

import com.fenrotec.plugin.IPlugin;
import com.quicksdk.Extend;
import com.quicksdk.entity.UserInfo;
import com.sylaro.adplus.ADP;

//注册插件，上报新账号
public class OnRegistPlugin
implements IPlugin{

    /**
     * args: activity, UserInfo.
     */
    @Override
    public void callPlugin(Object ... args) {
        UserInfo userInfo = (UserInfo) args[1];
        // Takes the uid straight from UserInfo, so this report doesn't depend on
        // AfterLoginPlugin.openid having been set.
        ADP.getInstance().account(userInfo.getUID(), String.valueOf(Extend.getInstance().getChannelType()));
    }
}

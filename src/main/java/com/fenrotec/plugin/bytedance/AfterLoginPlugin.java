/*
 * On each login or account switch, remembers the channel uid and reports an ADP activation for it.
 */
package com.fenrotec.plugin.bytedance;

import com.fenrotec.plugin.IPlugin;
import com.quicksdk.Extend;
import com.quicksdk.entity.UserInfo;
import com.sylaro.adplus.ADP;

//登录插件，记录当前账号并上报激活
public class AfterLoginPlugin
implements IPlugin{

    /**
     * The uid of the last login or switch; the other plugins report with it.
     */
    public static String openid = "";

    /**
     * args: activity, UserInfo.
     */
    @Override
    public void callPlugin(Object ... args) {
        UserInfo userInfo = (UserInfo) args[1];
        // Stored before reporting. The pause, resume, pay and role plugins read this field and
        // send "" until a login has run.
        openid = userInfo.getUID();
        ADP.getInstance().active(openid, String.valueOf(Extend.getInstance().getChannelType()), openid);
    }
}

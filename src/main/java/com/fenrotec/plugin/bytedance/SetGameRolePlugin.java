/*
 * Reports the game role to ADP after Utiles.checkRoleInfo fills its blank fields with "0".
 * ManagerTest shows an empty ServerID and a missing level both sent as "0".
 */
package com.fenrotec.plugin.bytedance;

import com.fenrotec.plugin.IPlugin;
import com.qk.plugin.gravityengine.Utiles;
import com.quicksdk.Extend;
import com.quicksdk.entity.GameRoleInfo;
import com.sylaro.adplus.ADP;

//角色插件，空字段补 "0" 后上报角色
public class SetGameRolePlugin
implements IPlugin{

    /**
     * args: activity, GameRoleInfo, Boolean isCreate.
     */
    @Override
    public void callPlugin(Object ... args) {
        GameRoleInfo info = Utiles.checkRoleInfo((GameRoleInfo) args[1], "0");
        // The role ID goes out as uid, beside the login uid as openid.
        ADP.getInstance().role(AfterLoginPlugin.openid, String.valueOf(Extend.getInstance().getChannelType()),
                info.getGameRoleID(), info.getGameRoleName(), info.getServerID(), info.getGameRoleLevel(),
                info.getVipLevel(), info.getGameBalance());
    }
}

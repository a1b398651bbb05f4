/*
 * Registers one plugin object for each of eight plugin nodes on the PluginManager it is given, so
 * each node's plugin runs when that node is reached.
 */
package com.fenrotec.plugin.bytedance;

import android.util.Log;

import com.fenrotec.plugin.IPluginInit;
import com.fenrotec.plugin.PluginManager;
import com.fenrotec.plugin.PluginNode;

//插件管理类，注册需要接入的插件
public class Manager
implements IPluginInit
{
    /**
     * Log tag shared by this package's logging.
     */
    public static final String TAG = "com.quickgame.plugin";

	@Override
	public void registerPlugins(PluginManager manager) {
        Log.d(TAG, "tt registerPlugins");
        // AfterInitPlugin is attached to the BEFORE_INIT node, so it is invoked at that node.
        manager.registerPlugin(PluginNode.BEFORE_INIT, new AfterInitPlugin());
        manager.registerPlugin(PluginNode.AFTER_LOGIN, new AfterLoginPlugin());
        //注册
        manager.registerPlugin(PluginNode.REGIST_SUCCESS, new OnRegistPlugin());
        //更新角色
        manager.registerPlugin(PluginNode.SET_GAME_ROLE, new SetGameRolePlugin());
        //支付
        manager.registerPlugin(PluginNode.BEFOER_CHANNEL_PAY, new OnPayPlugin());
        //暂停
        manager.registerPlugin(PluginNode.ON_PAUSE, new OnPausePlugin());
        //返回游戏
        manager.registerPlugin(PluginNode.ON_RESUME, new OnResumePlugin());
        //扩展
        manager.registerPlugin(PluginNode.AT_CALL_EXTEND_FUNCTION, new ExtendPlugin());
	}
}

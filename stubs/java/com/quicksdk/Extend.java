/*
 * Stand-in for the channel SDK (no registry serves it): the channel's type number and the
 * extend-function calls, which reach the plug-ins at AT_CALL_EXTEND_FUNCTION.
 */
package com.quicksdk;

import android.app.Activity;

import com.fenrotec.plugin.PluginManager;
import com.fenrotec.plugin.PluginNode;

public class Extend {
    /** This stand-in channel's type number. */
    public static final int CHANNEL_TYPE = 240;

    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        return CHANNEL_TYPE;
    }

    public void callPlugin(Activity activity, int funcType, Object... args) {
        PluginManager.getInstance().callPlugins(PluginNode.AT_CALL_EXTEND_FUNCTION, activity, funcType, args);
    }
}
